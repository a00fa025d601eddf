package com.lorronex.activity

import app.ui.BaseActivity

/** Bare declaration so that BaseActivity compiles until issue 9 brings in the screen; delete it then. */
class LanguagesActivity : BaseActivity()
