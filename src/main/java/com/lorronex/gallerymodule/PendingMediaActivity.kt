package com.lorronex.gallerymodule

import app.ui.BaseActivity

/** Bare declaration so that MainActivity compiles until issue 3 brings in the picker; delete it then. */
class MediaActivity : BaseActivity()
