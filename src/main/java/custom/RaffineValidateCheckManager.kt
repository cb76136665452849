/*
 * Validates login and member-registration form input and returns the message for the first rule
 * that fails, or null when all rules pass. Each function is a single when chain, so the order of
 * the rules decides which message the user sees. Both registration overloads share the same
 * password rules, and the longer overload hands email checks to checkMailRegister.
 */
package custom

import android.app.Activity
import android.text.TextUtils
import com.seldedex.ma2.R

fun loginCheck(
    activity: Activity,
    loginId: String,
    password: String
): String? {
    return when {
        TextUtils.isEmpty(loginId) -> {
            activity.getString(R.string.login_id_not_input_mes)
        }
        TextUtils.isEmpty(password) -> {
            activity.getString(R.string.password_not_input_mes)
        }
        else -> {
            null
        }
    }
}

/**
 * This overload takes a my-page name instead of split names and email, and here the phone number
 * is required.
 */
fun checkMemberRegister(
    activity: Activity,
    password: String,
    rePassword: String,
    tel: String,
    myPageName: String,
    myPageNameYomi: String,
): String? {
    return when {
        TextUtils.isEmpty(password) || TextUtils.isEmpty(rePassword) -> {
            activity.getString(R.string.password_not_input_mes)
        }
        password != rePassword -> {
            activity.getString(R.string.password_input_difference_mes)
        }
        password.length > 64 -> {
            activity.getString(R.string.password_length_over_mes)
        }
        // Accepts only printable ASCII (letters, digits and the punctuation ranges !-/, :-@, [-`
        // and {-~) plus the yen sign, so a space or any other non-ASCII character fails, e.g.
        // "pass word".
        !"""^[a-zA-Z0-9!-/:-@¥\[-`{-~]+$""".toRegex().matches(password) -> {
            activity.getString(R.string.password_text_check_mes)
        }

        TextUtils.isEmpty(tel) -> {
            activity.getString(R.string.tel_not_input_mes)
        }
        tel.length > 20 -> {
            activity.getString(R.string.tel_length_over_mes)
        }
        !"""^[0-9]+$""".toRegex().matches(tel) -> {
            activity.getString(R.string.tel_text_check_mes)
        }

        myPageName.isEmpty() -> {
            activity.getString(R.string.my_page_name_not_input_mes)
        }
        myPageNameYomi.isEmpty() -> {
            activity.getString(R.string.my_page_name_yomi_not_input_mes)
        }
        // The reading must consist entirely of characters from the Katakana or Katakana Phonetic
        // Extensions blocks, so hiragana such as "やまだ" fails.
        !"""^[\u30A0-\u30FF\u31F0-\u31FF]+$""".toRegex().matches(myPageNameYomi) -> {
                activity.getString(R.string.my_page_name_yomi_invalid_mes)
        }
        else -> {
            null
        }
    }
}


/**
 * Checks the password, then the four name fields, then the email pair, then the phone number,
 * which may be empty here.
 */
fun checkMemberRegister(
    activity: Activity,
    password: String,
    rePassword: String,
    lastName: String,
    firstName: String,
    lastNameYomi: String,
    firstNameYomi: String,
    tel: String,
    email: String,
    reEmail: String
): String? {
    return when {
        TextUtils.isEmpty(password) || TextUtils.isEmpty(rePassword) -> {
            activity.getString(R.string.password_not_input_mes)
        }
        password != rePassword -> {
            activity.getString(R.string.password_input_difference_mes)
        }
        password.length > 64 -> {
            activity.getString(R.string.password_length_over_mes)
        }
        !"""^[a-zA-Z0-9!-/:-@¥\[-`{-~]+$""".toRegex().matches(password) -> {
            activity.getString(R.string.password_text_check_mes)
        }

        TextUtils.isEmpty(lastName) -> {
            activity.getString(R.string.last_name_not_input_mes)
        }
        lastName.length > 8 -> {
            activity.getString(R.string.last_name_length_over_mes)
        }
        // Rejects a name that contains any single-byte character, e.g. "Taro", or "山田 " with an
        // ASCII space.
        zenkakuDecision(lastName) -> {
            activity.getString(R.string.last_name_length_over_mes)
        }

        TextUtils.isEmpty(firstName) -> {
            activity.getString(R.string.first_name_not_input_mes)
        }
        firstName.length > 8 -> {
            activity.getString(R.string.first_name_length_over_mes)
        }
        zenkakuDecision(firstName) -> {
            activity.getString(R.string.first_name_length_over_mes)
        }

        TextUtils.isEmpty(lastNameYomi) -> {
            activity.getString(R.string.last_name_yomi_not_input_mes)
        }
        lastNameYomi.length > 8 -> {
            activity.getString(R.string.last_name_yomi_length_over_mes)
        }
        // Only the Katakana block is accepted here, which is narrower than the my-page reading
        // check above.
        !"""^[\u30a0-\u30ff]+$""".toRegex().matches(lastNameYomi) -> {
            activity.getString(R.string.last_name_yomi_invalid_mes)
        }

        TextUtils.isEmpty(firstNameYomi) -> {
            activity.getString(R.string.first_name_yomi_not_input_mes)
        }
        firstNameYomi.length > 8 -> {
            activity.getString(R.string.first_name_yomi_length_over_mes)
        }
        !"""^[\u30a0-\u30ff]+$""".toRegex().matches(firstNameYomi) -> {
            activity.getString(R.string.first_name_yomi_invalid_mes)
        }

        // The mail check runs twice: once to test whether it returns a message, and again to
        // return that same message.
        checkMailRegister(activity, email, reEmail) != null -> {
            checkMailRegister(activity, email, reEmail)
        }
        tel.length > 20 -> {
            activity.getString(R.string.tel_length_over_mes)
        }
        // An empty phone number passes both phone rules; a non-empty one must be digits only, so
        // "090-1234" fails.
        tel.isNotEmpty() && !"""^[0-9]+$""".toRegex().matches(tel) -> {
            activity.getString(R.string.tel_text_check_mes)
        }
        else -> {
            null
        }
    }
}

/**
 * Returns true when any character encodes to fewer than 2 bytes in the default charset (UTF-8 on
 * Android), i.e. ASCII. "山田" is 3 bytes per character and returns false, "Yamada" returns true,
 * and an empty string returns false.
 */
fun zenkakuDecision(str: String): Boolean {
    return str.toCharArray().any {
        it.toString().toByteArray().size < 2
    }
}

/**
 * メールアドレス確認
 */
fun checkMailRegister(
    activity: Activity,
    email: String,
    reEmail: String
): String? {
    return when {
        TextUtils.isEmpty(email) || TextUtils.isEmpty(reEmail) -> {
            activity.getString(R.string.mail_not_input_mes)
        }
        email != reEmail -> {
            activity.getString(R.string.mail_input_difference_mes)
        }
        !"""^[a-zA-Z0-9._%+-]+@[a-zA-Z0-9.-]+\.[a-zA-Z]{2,}$""".toRegex().matches(email) -> {
            activity.getString(R.string.mail_not_valid_mes)
        }
        else -> {
            null
        }
    }
}
