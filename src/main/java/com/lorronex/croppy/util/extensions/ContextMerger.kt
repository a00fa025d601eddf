package com.lorronex.croppy.util.extensions

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.ContinuationInterceptor
import kotlin.coroutines.EmptyCoroutineContext

/**
 * Fold step for combining contexts: used as the operation of CoroutineContext.fold, it adds one
 * element to the accumulator, replacing any same-key element and keeping the
 * ContinuationInterceptor outermost.
 */
internal object ContextMerger :
    Function2<CoroutineContext, CoroutineContext.Element, CoroutineContext> {
    override fun invoke(acc: CoroutineContext, element: CoroutineContext.Element): CoroutineContext { // drop any element with the same key so the new one replaces it
        val minusKey = acc.minusKey(element.key)
        return if (minusKey === EmptyCoroutineContext) element else {
            // make sure interceptor is always last in the context
            val interceptor = minusKey[ContinuationInterceptor]
            if (interceptor == null) minusKey.plus(element) else {
                val p = minusKey.minusKey(ContinuationInterceptor)
                // Re-adding the interceptor after element puts it last, so lookups find it
                // fastest.
                if (p === EmptyCoroutineContext) element.plus(interceptor) else p.plus(element).plus(interceptor)
            }
        }
    }
}
