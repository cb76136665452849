/*
 * Listener subtype that ExpiredFragment accepts; dismissDialog does nothing unless overridden.
 */
package custom.feature.login

interface ExpiredFragmentInterface : ExpiredFragment.Listener
{
    fun dismissDialog() {}
}
