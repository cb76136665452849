/*
 * Exercises the validation functions loginCheck, checkMemberRegister in its update-form and
 * register-form overloads, checkMailRegister and zenkakuDecision. Each check returns the message
 * of the first rule that fails, or null when all rules pass, so assertions compare against the
 * string resources. Feeding several bad fields at once pins down the order in which the rules run.
 */
package custom

import android.app.Activity
import com.seldedex.ma2.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import com.seldedex.ma2.AppTestRunner

@RunWith(AppTestRunner::class)
class RaffineValidateCheckManagerTest {

    /**
     * A bare Activity serves only as the Context the checks read their messages from.
     */
    private val activity: Activity = Robolectric.buildActivity(Activity::class.java).setup().get()

    private fun mes(id: Int) = activity.getString(id)

    @Test
    fun loginCheckAsksForTheIdBeforeThePassword() {
        // An empty id is reported before the empty password.
        assertEquals(mes(R.string.login_id_not_input_mes), loginCheck(activity, "", ""))
        assertEquals(mes(R.string.password_not_input_mes), loginCheck(activity, "12345678", ""))
        assertNull(loginCheck(activity, "12345678", "pass"))
    }

    @Test
    fun updateFormChecksPasswordThenTelThenPageName() {
        // The defaults form a valid update form, so each assertion breaks exactly one field.
        fun check(password: String = "Abc-123", rePassword: String = password, tel: String = "0312345678",
                  name: String = "はなこ", yomi: String = "ハナコ") =
            checkMemberRegister(activity, password, rePassword, tel, name, yomi)

        assertNull(check())
        // Password and phone are both empty, yet the password message wins: the password is
        // checked first.
        assertEquals(mes(R.string.password_not_input_mes), check(password = "", tel = ""))
        assertEquals(mes(R.string.password_input_difference_mes), check(rePassword = "other"))
        assertNull(check(password = "a".repeat(64)))
        // 64 characters pass and 65 fail, so 64 is the longest accepted password.
        assertEquals(mes(R.string.password_length_over_mes), check(password = "a".repeat(65)))
        // Full-width characters fail the password character rule.
        assertEquals(mes(R.string.password_text_check_mes), check(password = "パスワード"))
        assertEquals(mes(R.string.tel_not_input_mes), check(tel = ""))
        assertEquals(mes(R.string.tel_length_over_mes), check(tel = "1".repeat(21)))
        // A hyphen fails the phone character rule even at a valid length.
        assertEquals(mes(R.string.tel_text_check_mes), check(tel = "090-1234"))
        assertEquals(mes(R.string.my_page_name_not_input_mes), check(name = ""))
        assertEquals(mes(R.string.my_page_name_yomi_not_input_mes), check(yomi = ""))
        // A reading in hiragana is rejected; katakana is expected.
        assertEquals(mes(R.string.my_page_name_yomi_invalid_mes), check(yomi = "はなこ"))
    }

    @Test
    fun registerFormNeedsFullWidthNamesKatakanaYomiAndMail() {
        // The register overload gets a fixed valid password; the phone defaults to empty, which
        // this form accepts.
        fun check(last: String = "山田", first: String = "花子", lastYomi: String = "ヤマダ",
                  firstYomi: String = "ハナコ", tel: String = "", mail: String = "hanako@example.com",
                  reMail: String = mail) =
            checkMemberRegister(activity, "Abc-123", "Abc-123", last, first, lastYomi, firstYomi, tel, mail, reMail)

        assertNull(check())
        assertEquals(mes(R.string.last_name_not_input_mes), check(last = ""))
        // Nine full-width characters are already too long for a last name.
        assertEquals(mes(R.string.last_name_length_over_mes), check(last = "山".repeat(9)))
        // Half-width letters in a name get the length message, not a character message.
        assertEquals(mes(R.string.last_name_length_over_mes), check(last = "Yamada"))
        assertEquals(mes(R.string.first_name_length_over_mes), check(first = "Hana"))
        assertEquals(mes(R.string.last_name_yomi_invalid_mes), check(lastYomi = "やまだ"))
        assertEquals(mes(R.string.first_name_yomi_length_over_mes), check(firstYomi = "ハ".repeat(9)))
        assertEquals(mes(R.string.mail_input_difference_mes), check(reMail = "other@example.com"))
        // The phone may be empty here, but a given number must still pass the character rule.
        assertEquals(mes(R.string.tel_text_check_mes), check(tel = "03-1234"))
        assertNull(check(tel = "0312345678"))
    }

    @Test
    fun bothFormsAcceptEveryHalfWidthSymbolInThePassword() {
        // A raw string keeps the backslash and dollar literal; "Ab1" adds a letter of each case
        // and a digit.
        val password = "Ab1" + """!"#$%&'()*+,-./:;<=>?@[\]^_`{|}~"""
        assertNull(checkMemberRegister(activity, password, password, "0312345678", "はなこ", "ハナコ"))
        assertNull(checkMemberRegister(activity, password, password, "山田", "花子", "ヤマダ", "ハナコ", "",
            "hanako@example.com", "hanako@example.com"))
    }

    @Test
    fun mailCheckWantsBothAddressesEqualAndWellFormed() {
        assertEquals(mes(R.string.mail_not_input_mes), checkMailRegister(activity, "a@example.com", ""))
        assertEquals(mes(R.string.mail_input_difference_mes), checkMailRegister(activity, "a@example.com", "b@example.com"))
        // A domain without a dot is rejected.
        assertEquals(mes(R.string.mail_not_valid_mes), checkMailRegister(activity, "a@example", "a@example"))
        // Dots and a plus in the local part and a multi-label domain are accepted.
        assertNull(checkMailRegister(activity, "a.b+c@example.co.jp", "a.b+c@example.co.jp"))
    }

    @Test
    fun zenkakuDecisionFlagsAnySingleByteCharacter() {
        // Full-width Latin letters count as full width, so only the half-width "A" is flagged.
        assertFalse(zenkakuDecision("山田ＡＢ"))
        assertTrue(zenkakuDecision("山田A"))
    }
}
