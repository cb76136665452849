// Stand-in for the Nautilus SDK (vendor SDK, not available): the WOVN translation plugin slot an Application offers (no translation in the stand-in).
package com.seldedex.ma2.util.wovn

interface NautilusWovnPlugin

interface NautilusWovnProvider {
    var nautilusWovnPlugin: NautilusWovnPlugin?
}
