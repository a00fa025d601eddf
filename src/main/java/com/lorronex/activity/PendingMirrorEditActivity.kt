package com.lorronex.activity

import app.ui.BaseActivity

/** Bare declaration so that MainActivity compiles until issue 6 brings in the screen; delete it then. */
class MirrorEditActivity : BaseActivity()
