package com.lorronex.activity

import app.ui.BaseActivity

/** Bare declaration so that EditImageActivity compiles until issue 8 brings in the screen; delete it then. */
class SavedImageActivity : BaseActivity()
