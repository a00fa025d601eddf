package com.lorronex.activity

import app.ui.BaseActivity

/** Bare declaration so that BaseActivity compiles until issue 10 brings in the screen; delete it then. */
class FeedbackActivity : BaseActivity()
