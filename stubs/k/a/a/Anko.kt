// Short names of Anko's async helpers (a_2 is AnkoAsyncContext, f_2.a is uiThread); they are the
// stand-in in org/jetbrains/anko.
package k.a.a

import org.jetbrains.anko.AnkoAsyncContext
import org.jetbrains.anko.uiThread

typealias a_2<T> = AnkoAsyncContext<T>

object f_2 {
    fun <T> a(receiver: AnkoAsyncContext<T>, f: (T) -> Unit): Boolean = receiver.uiThread(f)
}
