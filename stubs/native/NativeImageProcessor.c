/*
 * Stand-in for the app's native library libNativeImageProcessor.so (replaces the shipped
 * NativeImageProcessor). EditImageActivity only loads it; no Java or Kotlin code declares a
 * native method for it, so the library exports nothing.
 */
