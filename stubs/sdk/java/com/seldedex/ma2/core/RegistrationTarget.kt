// Stand-in for the Nautilus SDK (vendor SDK, not available): who a push registration is for.
package com.seldedex.ma2.core

sealed class RegistrationTarget {
    data class PId(val pId: String) : RegistrationTarget()
}
