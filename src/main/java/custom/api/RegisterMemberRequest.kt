/*
 * Holds member registration data as a Gson-mapped body, with each property read and written under
 * the capitalised JSON key in its annotation, not its Kotlin name.
 */
package custom.api

import com.google.gson.annotations.SerializedName

/**
 * Every property defaults to null, which lets a caller fill only some keys; the password and email
 * confirmation pairs are stored as given, with no match check here.
 */
data class RegisterMemberRequest (
    @SerializedName("Key") var key: String?       = null,
    @SerializedName("CId") var cid: String?       = null,
    @SerializedName("CardCode") var cardCode: String?   = null,
    @SerializedName("Password") var password: String?   = null,
    @SerializedName("RePassword") var rePassword: String? = null,
    @SerializedName("LastName") var lastName: String?   = null,
    @SerializedName("FirstName") var firstName: String?  = null,
    @SerializedName("LastNameYomi") var lastNameYomi: String? = null,
    @SerializedName("FirstNameYomi") var firstNameYomi: String? = null,
    @SerializedName("Tel") var tel: String?  = null,
    @SerializedName("Email") var email: String?  = null,
    @SerializedName("ReEmail") var reEmail: String?  = null,
    @SerializedName("Sex") var sex: String? = null
)
