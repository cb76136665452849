/*
 * Shows a survey screen where the user picks prefecture, gender, birth year and month, and answers
 * enquete items loaded from NautilusUserInfo, then uploads the answers. onCreate loads the stored
 * attribute and enquete data in a lifecycle coroutine and fills the spinners. It pre-selects saved
 * values, locks gender and birthday once they are set, and records each enquete spinner's view id
 * in enqueteViewMap. registerCurrentEdit later reads every view back through the companion lists
 * and that map, feeds the two updaters created during loading, stops on missing required answers,
 * and otherwise uploads before finishing. Every selection change re-runs isRegisterButtonEnable
 * through onItemSelected, which keeps the register button in step.
 */
package com.seldedex.ma2.app

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.AdapterView
import android.widget.ArrayAdapter
import android.widget.Spinner

import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatSpinner
import androidx.core.content.res.ResourcesCompat
import androidx.core.graphics.drawable.DrawableCompat
import androidx.lifecycle.lifecycleScope

import com.google.android.material.appbar.MaterialToolbar
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.config.NautilusConfig
import com.seldedex.ma2.core.NautilusApplicationInterface
import com.seldedex.ma2.core.datetime.DatetimeUtil
import com.seldedex.ma2.core.datetime.NautilusZonedDateTime
import com.seldedex.ma2.custom.amplitude.CustomAnalyticsEvent
import com.seldedex.ma2.databinding.ActivityUserAttributeBinding
import com.seldedex.ma2.tools.logging.Plank
import com.seldedex.ma2.userinfo.NautilusUserAttributeUpdater
import com.seldedex.ma2.userinfo.NautilusUserEnqueteUpdater
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserAttribute
import com.seldedex.ma2.userinfo.entity.NautilusUserEnquete
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteGroup
import com.seldedex.ma2.userinfo.entity.NautilusUserEnqueteItem
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import com.seldedex.ma2.view.NautilusCheckBoxGroup
import com.seldedex.ma2.view.NautilusView

import custom.hideProgress
import custom.showProgress

import java.util.Calendar

import kotlinx.coroutines.CoroutineExceptionHandler
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Acts as the item-selected listener for every spinner it fills, so a change in any of them
 * re-evaluates whether registering is allowed.
 */
class UserAttributeActivity : AppCompatActivity(), AdapterView.OnItemSelectedListener {
    /**
     * One row of the gender spinner. A null genderType marks the placeholder row, which
     * registerCurrentEdit turns into removeGender.
     */
    data class SelectableGender(val title: String, val genderType: NautilusUserGenderType?)

    private val enqueteViewMap: MutableMap<Int, Pair<Int, Int>> = mutableMapOf() // viewId <-> Pair(NautilusUserEnqueteGroup.enqueteId, enqueteItemId)
    private lateinit var binding: ActivityUserAttributeBinding
    /**
     * Both updaters are assigned only inside the loading coroutine, so registerCurrentEdit relies
     * on loading having finished; the register button stays disabled until then.
     */
    private lateinit var userAttributeUpdater: NautilusUserAttributeUpdater
    private lateinit var userEnqueteUpdater: NautilusUserEnqueteUpdater

    /**
     * Read from the intent extra in onCreate before setup runs; when true, the toolbar gets no up
     * arrow.
     */
    private var isOnboarding = false

    /**
     * Enquete groups sorted by displayIndex. The same list is handed to the enquete updater and
     * searched by enqueteId when answers are read back.
     */
    private val currentUserEnquetes = mutableListOf<NautilusUserEnqueteGroup>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // When the config is not ready, the app restarts the activity and this returns before
        // binding is assigned, so nothing below runs in that case.
        if (!NautilusConfig.isReady()) {
            (application as? NautilusApplicationInterface)?.onActivityForceRestart(this)
            return
        }

        NautilusAnalytics.sendEvent(CustomAnalyticsEvent.ShowSurvey())

        binding = ActivityUserAttributeBinding.inflate(layoutInflater).also {
            setContentView(it.root)
        }

        // Must be read before setup, which checks it to decide on the up arrow.
        isOnboarding = intent.getBooleanExtra(EXTRA_IS_ONBOARDING, false)
        setup(binding.toolbar)

        binding.registerUserAttributeButton.setOnClickListener { registerCurrentEdit() }
        binding.cancelUserAttributeButton.setOnClickListener {
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapSurveyCancel()
            )
            // Cancelling also reports RESULT_OK with an empty intent, the same result a successful
            // register gives.
            setResult(RESULT_OK, Intent())
            finish()
        }

        // Handles failures in the loading coroutine. Enquete load errors are caught below, so
        // these come from the remaining steps such as loadUserAttribute; dismissing the
        // non-cancelable dialog closes the screen.
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            Plank.e(e)
            val builder = AlertDialog.Builder(this@UserAttributeActivity)
                .setMessage("アンケートの取得に失敗しました")
                .setPositiveButton("OK") { _, _ -> }
                .setOnDismissListener { finish() }
                .setCancelable(false)
            builder.create().show()
        }

        binding.customProgress.visibility = View.VISIBLE

        lifecycleScope.launch(exceptionHandler) {
            // Kept off while loading so registerCurrentEdit cannot run before the updaters are
            // assigned.
            binding.registerUserAttributeButton.isEnabled = false

            val userAttribute: NautilusUserAttribute = NautilusUserInfo.loadUserAttribute()
            // Any enquete load failure becomes null. That leaves currentUserEnquetes empty and
            // skips all enquete views instead of closing the screen.
            val userEnquete: NautilusUserEnquete? = try { NautilusUserInfo.loadUserEnquetes() } catch (th: Throwable) { null }
            Plank.d("userEnquete = $userEnquete")

            // prepare spinner for PrefectureChoice
            binding.spinnerPrefecture.apply {
                // The listener is set before the saved selection is applied, so the later
                // setSelection calls also refresh the register button.
                onItemSelectedListener = this@UserAttributeActivity
                adapter = ArrayAdapter<String>(this@UserAttributeActivity, android.R.layout.simple_spinner_item).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    // Rows follow the prefectures list one to one, with the null entry shown as
                    // the placeholder, so a spinner position indexes that list directly.
                    addAll(prefectures.map { it?.prefectureName ?: "選択してください" })
                }
            }

            // prepare spinner for GenderTypeChoice
            binding.spinnerGender.apply {
                onItemSelectedListener = this@UserAttributeActivity
                adapter = ArrayAdapter<String>(this@UserAttributeActivity, android.R.layout.simple_spinner_item).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    addAll(genders.map { it.title })
                }
            }

            // prepare spinner for BirthYearChoice
            binding.spinnerBirthYear.apply {
                onItemSelectedListener = this@UserAttributeActivity
                adapter = ArrayAdapter<String>(this@UserAttributeActivity, android.R.layout.simple_spinner_item).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    add("--")
                    // Position 0 is "--", followed by years from the current one down to 1900;
                    // e.g. in 2024, position 1 is 2024年 and position 125 is 1900年.
                    for (year in Calendar.getInstance().get(Calendar.YEAR) downTo 1900) add("${year}年")
                }
            }

            // prepare spinner for BirthMonthChoice
            binding.spinnerBirthMonth.apply {
                onItemSelectedListener = this@UserAttributeActivity
                adapter = ArrayAdapter<String>(this@UserAttributeActivity, android.R.layout.simple_spinner_item).apply {
                    setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                    add("--")
                    // Months are zero-padded, e.g. 5 becomes 05月. This matches both the birthday
                    // lookup below and the two-character substring in extractBirthDay.
                    for (monthOfYear in 1..12) add("${monthOfYear.toString().padStart(2, '0')}月")
                }
            }

            // A null enquete or null group list adds nothing; groups are kept in displayIndex
            // order.
            userEnquete?.enqueteGroupList?.sortedBy { it.displayIndex }?.let { currentUserEnquetes.addAll(it) }

            Plank.d("currentUserEnquetes:${currentUserEnquetes.size}")

            // The updaters start from the loaded values and are only changed when the user
            // registers.
            userAttributeUpdater = NautilusUserAttributeUpdater(userAttribute)
            userEnqueteUpdater = NautilusUserEnqueteUpdater(currentUserEnquetes)

            // prepare current prefecture
            userAttribute.prefecture?.let { prefectures.indexOf(it) }
                ?.let { binding.spinnerPrefecture.setSelection(it)
                } ?: binding.spinnerPrefecture.setSelection(0)

            // prepare current gender
            userAttribute.gender?.let { genders.indexOfFirst { it.genderType == userAttribute.gender } }
                ?.let {
                    // A saved gender is shown and then locked, so it cannot be changed here.
                    // Without one, the placeholder is selected and the spinner stays editable.
                    binding.spinnerGender.setSelection(it)
                    binding.spinnerGender.isEnabled = false
                } ?: binding.spinnerGender.setSelection(0)

            // prepare current birthday
            userAttribute.birthday?.let { birthday ->
                Plank.d("issue current birthday")
                // The stored birthday is reformatted into the spinner label forms (year with 年,
                // two-digit month with 月), and each spinner is scanned for an exact label match;
                // no match leaves that spinner at its placeholder.
                val birthYearString = DatetimeUtil.changeFormat(birthday, "yyyy/MM/dd", "yyyy年")
                for (index in 0 until binding.spinnerBirthYear.count) {
                    if (binding.spinnerBirthYear.getItemAtPosition(index) == birthYearString) {
                        binding.spinnerBirthYear.setSelection(index)
                        break
                    }
                }
                val birthMonthString = DatetimeUtil.changeFormat(birthday, "yyyy/MM/dd", "MM月")
                for (index in 0 until binding.spinnerBirthMonth.count) {
                    if (binding.spinnerBirthMonth.getItemAtPosition(index) == birthMonthString) {
                        binding.spinnerBirthMonth.setSelection(index)
                        break
                    }
                }
                // Both birth spinners are locked whenever a birthday exists, even if a label did
                // not match.
                binding.spinnerBirthYear.isEnabled = false
                binding.spinnerBirthMonth.isEnabled = false
            }


            // prepare Enquete Views
            enqueteViewMap.clear()

            // The enquete date is used as the current time for the publish/expire filter. Enquete
            // views are only set up when it is present.
            val now = userEnquete?.date
            // Without a date, no enquete spinner is set up and enqueteViewMap stays empty, so
            // registering sends no enquete selections.
            if (now != null) {
                // Only one target view exists. In each group only the item at sorted position 0
                // gets a spinner; items at position 1 or more are skipped because getOrNull
                // returns null.
                var spinners = mutableListOf(binding.spinnerJob)

                for (enqueteGroup in currentUserEnquetes) {
                    val enqueteTitle = enqueteGroup.enqueteTitle
                    val publishDate = enqueteGroup.publishDate
                    val expireDate = enqueteGroup.expireDate
                    Plank.w("now:$now enqueteTitle:$enqueteTitle publishDate:$publishDate expireDate:$expireDate")

                    // filter list by date range
                    val isAfterStartDate = DatetimeUtil.isAfter(now, enqueteGroup.publishDate.dateTimeString)
                    // A group with no expire date stays open with no end.
                    val isBeforeEndDate = enqueteGroup.expireDate?.dateTimeString?.let { DatetimeUtil.isBefore(now, it) } ?: true
                    // If several groups pass, each one configures the same job spinner. Because
                    // the map is keyed by view id, the last passing group in displayIndex order
                    // owns that spinner's entry.
                    if (isAfterStartDate && isBeforeEndDate) {

                        // setup values
                        enqueteGroup.items
                            .sortedBy { it.displayIndex }
                            .forEachIndexed { index, item ->
                                val targetSpinner = spinners.getOrNull(index)
                                if (targetSpinner != null) {
                                    setupEnqueteSpinner(enqueteGroup, item, targetSpinner)
                                }
                            }
                    }
                }
            }

            // Evaluated once all saved selections and enquete rows are in place.
            binding.registerUserAttributeButton.isEnabled = isRegisterButtonEnable()
            binding.customProgress.visibility = View.GONE
        }

    }

    override fun onSupportNavigateUp(): Boolean {
        // Finishes before calling super, so navigating up always closes this screen.
        finish()
        return super.onSupportNavigateUp()
    }

    /**
     * Reads the current selections into the two updaters, checks required enquete answers, then
     * uploads and finishes. It returns early with a dialog if any required answer is missing, and
     * in that case nothing is uploaded.
     */
    private fun registerCurrentEdit() {
        // set userAttributes
        val prefecture = prefectures[binding.spinnerPrefecture.selectedItemPosition]
        prefecture?.let { userAttributeUpdater.setPrefecture(it) } ?: userAttributeUpdater.removePrefecture()

        val gender = genders[binding.spinnerGender.selectedItemPosition]
        gender.genderType?.let { userAttributeUpdater.setGender(it) } ?: userAttributeUpdater.removeGender()

        // Null unless both birth spinners are past their placeholders.
        val birthday = extractBirthDay()
        birthday?.let { userAttributeUpdater.setBirthday(it) } ?: userAttributeUpdater.removeBirthday()

        // The attribute is built before enquete validation but is only uploaded if validation
        // passes.
        val userAttribute = userAttributeUpdater.build()


        val missingRequiredValues = mutableListOf<String>()

        // These stay set after the loop, and selectedItemName feeds jobName in the analytics
        // event, so they hold whichever spinner was processed last.
        var selectedIndex = 0
        var selectedItemName: String? = null
        for (viewId in enqueteViewMap.keys) {
            // Entries whose group or item can no longer be found are skipped silently.
            val enqueteIds = enqueteViewMap[viewId] ?: continue
            val enqueteGroup = currentUserEnquetes.find { it.enqueteId == enqueteIds.first } ?: continue
            val enqueteItem = enqueteGroup.items.find { it.enqueteItemId == enqueteIds.second } ?: continue

            try {
                val spinner = findViewById<AppCompatSpinner>(viewId)
                selectedIndex = spinner.selectedItemPosition
                selectedItemName = spinner.adapter?.getItem(selectedIndex) as? String
                // The 選択してください and 回答しない rows have no matching selection item, so they give a null
                // id.
                val selectedItemID = enqueteItem.selectionItems?.find { it.name != null && it.name == selectedItemName }?.id

                // With a match, the choice is recorded. With none, a required item is reported as
                // missing and an optional one is deselected; e.g. an optional item left on 回答しない
                // is cleared.
                if (selectedItemID != null) {
                    userEnqueteUpdater.selectItem(enqueteItem,selectedItemID)
                } else if (enqueteItem.isRequired) missingRequiredValues.add(when (viewId) {
                    // Only the prefecture and job spinner ids get a label; any other view id adds
                    // an empty name.
                    binding.spinnerPrefecture.id -> getString(R.string.survey_prefecture)
                    binding.spinnerJob.id -> getString(R.string.survey_job)
                    else -> ""
                }) else {
                    userEnqueteUpdater.deselectItem(enqueteItem)
                }

                Plank.w("spinner:$viewId enqueteItem:$enqueteItem selectedIndex:$selectedIndex")
            } catch (e: Throwable) {
                // the view is not a spinner, so treat it as a check box group
                try {
                    val checkBoxGroup = findViewById<NautilusCheckBoxGroup>(viewId)
                    val indices = checkBoxGroup.selectedIndices ?: emptyList()
                    // Checked positions are mapped onto selectionItems by index, so the boxes must
                    // be in the same order as that list; items without an id are dropped.
                    val selectedIds = enqueteItem.selectionItems?.filterIndexed { index, _ -> indices.contains(index) }?.mapNotNull { it.id } ?: emptyList()

                    if (selectedIds.isNotEmpty()) {
                        userEnqueteUpdater.selectItems(enqueteItem,selectedIds)
                    } else if (enqueteItem.isRequired) missingRequiredValues.add("${checkBoxGroup.checkBoxGroupTitle}") else {
                        userEnqueteUpdater.deselectItems(enqueteItem)
                    }

                    Plank.w("checkBoxGroup:$viewId enqueteItem:$enqueteItem selectedIds:$selectedIds")
                } catch (e: Throwable) { }
            }
        }

        // The message joins the labels with 、, e.g. two missing labels A and B give A、Bを選択してください.
        if (missingRequiredValues.isNotEmpty()) {
            AlertDialog.Builder(this)
                .setMessage("${missingRequiredValues.joinToString("、")}を選択してください")
                .setPositiveButton("OK") { _, _ -> }
                .create()
                .show()
            return
        }

        // May be null, in which case no enquete upload is made.
        val updatedEnquetes = userEnqueteUpdater.build()
        Plank.w("updatedEnquetes:$updatedEnquetes")

        // send data
        val exceptionHandler = CoroutineExceptionHandler { _, e ->
            Plank.e(e)
            // On upload failure, progress is hidden and an error dialog is shown. The screen stays
            // open and no result is set, so the user can register again.
            hideProgress()
            AlertDialog.Builder(this@UserAttributeActivity)
                .setMessage("アンケートの送信に失敗しました")
                .setPositiveButton("OK") { _, _ -> }
                .setCancelable(false)
                .create()
                .show()
        }
        // Runs on the main dispatcher in a new scope rather than lifecycleScope. The attribute
        // upload finishes before the enquete upload starts, and an exception in either skips the
        // analytics event and finish.
        CoroutineScope(Dispatchers.Main).launch(exceptionHandler) {
            showProgress()
            userAttribute?.let { NautilusUserInfo.uploadUserAttribute(it) }
            updatedEnquetes?.let { NautilusUserInfo.uploadUserEnquete(it) }

            // The placeholder row means no answer, so no name is reported.
            val prefectureName = if (binding.spinnerPrefecture.selectedItemPosition != 0) prefecture?.prefectureName else null
            val genderName = if (gender.genderType != null) gender.title else null
            // selectedItemName is left over from the enquete loop, so with no enquete spinners it
            // stays null and no job is reported.
            val jobName = if (selectedItemName != "選択してください") selectedItemName else null
            val tentativeBirthday =
                if (binding.spinnerBirthYear.selectedItemPosition != 0 && binding.spinnerBirthMonth.selectedItemPosition != 0) {
                    // E.g. labels 1990年 and 05月 give 1990年05月.
                    val year = binding.spinnerBirthYear.selectedItem.toString().substring(0, 4)
                    val month = binding.spinnerBirthMonth.selectedItem.toString().substring(0, 2)
                    "${year}年${month}月"
                } else {
                    null
                }
            val prefectureLabel = getString(R.string.survey_prefecture)
            val genderLabel = getString(R.string.survey_gender)
            val jobLabel = getString(R.string.survey_job)
            val birthdayLabel = getString(R.string.survey_birthday)
            NautilusAnalytics.sendEvent(
                CustomAnalyticsEvent.TapSurveyAnswer(
                    prefectureLabel,
                    prefectureName,
                    genderLabel,
                    genderName,
                    jobLabel,
                    jobName,
                    birthdayLabel,
                    tentativeBirthday
                )
            )

            // Result and finish only come after both uploads return without throwing.
            setResult(RESULT_OK, Intent())
            finish()
        }
    }

    private fun setupEnqueteSpinner(
        enqueteGroup: NautilusUserEnqueteGroup,
        enqueteItem: NautilusUserEnqueteItem,
        targetSpinner: Spinner,
    ) {
        // Selection items with a null name are left out of the rows.
        val itemNames = enqueteItem.selectionItems?.mapNotNull {it.name} ?: emptyList()
        // The placeholder is added only when nothing is answered yet, and 回答しない only for optional
        // items; e.g. an optional, unanswered item with choices A and B shows 選択してください, A, B,
        // 回答しない.
        val itemList = when {
            enqueteItem.isRequired && enqueteItem.selectedItem != null -> {
                // 選択肢を表示
                itemNames
            }
            enqueteItem.isRequired && enqueteItem.selectedItem == null -> {
                // 選択肢を表示 ＋ 「選択してください」
                listOf("選択してください") + itemNames
            }
            !enqueteItem.isRequired && enqueteItem.selectedItem != null -> {
                // 選択肢を表示 ＋ 「回答しない」
                itemNames + listOf("回答しない")
            }
            else -> {
                // 選択肢を表示 ＋ 「選択してください」＋「回答しない」
                listOf("選択してください") + itemNames + listOf("回答しない")
            }
        }

        with (targetSpinner) {
            adapter = ArrayAdapter<String>(this@UserAttributeActivity, android.R.layout.simple_spinner_item).apply {
                setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item)
                addAll(itemList)
            }
            onItemSelectedListener = this@UserAttributeActivity
        }

        // Records which group and item this view answers, so registerCurrentEdit can read it back.
        enqueteViewMap[targetSpinner.id] = Pair(enqueteGroup.enqueteId, enqueteItem.enqueteItemId)

        // change default answer
        val answeredName = enqueteItem.selectionItems?.find { it.id == enqueteItem.selectedItem }?.name
        // With no saved answer, or with a name missing from the rows, no selection is set here.
        // For a required item that is already answered, the first row is a real choice, not a
        // placeholder.
        val answeredIndex = answeredName?.let { itemList.indexOf(it) } ?: -1
        if (answeredIndex >= 0) targetSpinner.setSelection(answeredIndex)

    }

    /**
     * Builds the first day of the chosen month from the two spinner labels; e.g. 1990年 and 05月
     * give year 1990 and Calendar month 4, since Calendar months start at 0.
     */
    private fun extractBirthDay(): NautilusZonedDateTime? {
        if (binding.spinnerBirthYear.selectedItemPosition != 0 && binding.spinnerBirthMonth.selectedItemPosition != 0) {
            val year = binding.spinnerBirthYear.selectedItem.toString().substring(0, 4).toInt()
            val month = binding.spinnerBirthMonth.selectedItem.toString().substring(0, 2).toInt()
            // Hour, minute and second keep the current time of day, because only day, year and
            // month are set.
            val calendar = Calendar.getInstance().apply {
                set(Calendar.DAY_OF_MONTH, 1)
                set(Calendar.YEAR, year)
                set(Calendar.MONTH, month - 1)
            }
            // Formatted with a zone offset, e.g. 1990-05-01T14:03:22+09:00; a null result becomes
            // an empty string.
            val dateTimeString = DatetimeUtil.getDateTimeString(calendar.time.time, "uuuu-MM-dd'T'HH:mm:ssXXX") ?: ""
            return NautilusZonedDateTime(dateTimeString)
        }
        return null
    }

    /**
     * Colors the toolbar and, outside onboarding, adds a tinted back arrow whose click goes
     * through onSupportNavigateUp. Onboarding users therefore leave only through the register or
     * cancel buttons.
     */
    private fun setup(toolbar: MaterialToolbar) {
        toolbar.setBackgroundColor(NautilusView.color.topBar)
        toolbar.setTitleTextColor(NautilusView.color.onTopBar)

        if (!isOnboarding) {
            val upArrow =
                ResourcesCompat.getDrawable(toolbar.resources, androidx.appcompat.R.drawable.abc_ic_ab_back_material, null)

            upArrow?.let {
                DrawableCompat.wrap(it)
                DrawableCompat.setTint(it, NautilusView.color.onTopBar)
            }

            toolbar.navigationIcon = upArrow
            toolbar.setNavigationOnClickListener { onSupportNavigateUp() }
        }
    }

    /**
     * If both birth fields are set, registering is allowed. If only one is set, it is blocked,
     * since a birthday needs both parts. If neither is set, at least one of prefecture, gender or
     * job must be off its placeholder row, which an answered job list does not have. An empty job
     * list is no answer.
     */
    private fun isRegisterButtonEnable(): Boolean {
        val isEnableMonth = binding.spinnerBirthMonth.selectedItemPosition != 0
        val isEnableYear = binding.spinnerBirthYear.selectedItemPosition != 0
        return if (isEnableMonth && isEnableYear) {
            true
        } else if (isEnableMonth != isEnableYear) {
            false
        } else {
            val isEnablePrefecture = binding.spinnerPrefecture.selectedItemPosition != 0
            val isEnableGender = binding.spinnerGender.selectedItemPosition != 0
            val isEnableJob = binding.spinnerJob.selectedItem?.let { it != "選択してください" } ?: false
            isEnablePrefecture || isEnableGender || isEnableJob
        }
    }

    /**
     * Any selection change on any filled spinner recomputes whether register is allowed.
     */
    override fun onItemSelected(parent: AdapterView<*>?, view: View?, position: Int, id: Long) {
        binding.registerUserAttributeButton.isEnabled = isRegisterButtonEnable()
    }

    override fun onNothingSelected(parent: AdapterView<*>?) {

    }

    companion object {

        /**
         * The onboarding intent makes setup leave out the toolbar up arrow.
         */
        fun createOnboardingIntent(context: Context): Intent {
            val intent = Intent(context, UserAttributeActivity::class.java)
            intent.putExtra(EXTRA_IS_ONBOARDING, true)
            return intent
        }

        fun createIntent(context: Context): Intent {
            val intent = Intent(context, UserAttributeActivity::class.java)
            intent.putExtra(EXTRA_IS_ONBOARDING, false)
            return intent
        }

        private const val EXTRA_IS_ONBOARDING = "isOnboarding"

        /**
         * Row order here is the gender spinner's row order, and registerCurrentEdit indexes this
         * list by spinner position; position 0 is the placeholder with no type.
         */
        private val genders = listOf(
            SelectableGender("選択してください", null),
            SelectableGender("男性", NautilusUserGenderType.MALE),
            SelectableGender("女性", NautilusUserGenderType.FEMALE),
            SelectableGender("未設定", NautilusUserGenderType.OTHER)
        )

        /**
         * Index 0 is null for the placeholder row, and the rest are the prefecture rows in order.
         * Saved prefectures are found with indexOf on this list, and registerCurrentEdit indexes
         * it by spinner position.
         */
        private val prefectures = listOf(
            null,
            NautilusPrefectureCode.HOKKAIDO,
            NautilusPrefectureCode.AOMORI,
            NautilusPrefectureCode.IWATE,
            NautilusPrefectureCode.MIYAGI,
            NautilusPrefectureCode.AKITA,
            NautilusPrefectureCode.YAMAGATA,
            NautilusPrefectureCode.FUKUSIMA,
            NautilusPrefectureCode.IBARAKI,
            NautilusPrefectureCode.TOCHIGI,
            NautilusPrefectureCode.GUNMA,
            NautilusPrefectureCode.SAITAMA, 
            NautilusPrefectureCode.CHIBA, 
            NautilusPrefectureCode.TOKYO,
            NautilusPrefectureCode.KANAGAWA,
            NautilusPrefectureCode.NIIGATA,
            NautilusPrefectureCode.TOYAMA,
            NautilusPrefectureCode.ISHIKAWA,
            NautilusPrefectureCode.FUKUI,
            NautilusPrefectureCode.YAMANASHI,
            NautilusPrefectureCode.NAGANO,
            NautilusPrefectureCode.GIFU,
            NautilusPrefectureCode.SHIZUOKA,
            NautilusPrefectureCode.AICHI,
            NautilusPrefectureCode.MIE,
            NautilusPrefectureCode.SHIGA, 
            NautilusPrefectureCode.KYOTO,
            NautilusPrefectureCode.OSAKA,
            NautilusPrefectureCode.HYOGO,
            NautilusPrefectureCode.NARA,
            NautilusPrefectureCode.WAKAYAMA,
            NautilusPrefectureCode.TOTTORI,
            NautilusPrefectureCode.SHIMANE,
            NautilusPrefectureCode.OKAYAMA,
            NautilusPrefectureCode.HIROSHIMA, 
            NautilusPrefectureCode.YAMAGUCHI,
            NautilusPrefectureCode.TOKUSHIMA,
            NautilusPrefectureCode.KAGAWA,
            NautilusPrefectureCode.EHIME,
            NautilusPrefectureCode.KOCHI,
            NautilusPrefectureCode.FUKUOKA,
            NautilusPrefectureCode.SAGA,
            NautilusPrefectureCode.NAGASAKI,
            NautilusPrefectureCode.KUMAMOTO,
            NautilusPrefectureCode.OITA,
            NautilusPrefectureCode.MIYAZAKI,
            NautilusPrefectureCode.KAGOSHIMA,
            NautilusPrefectureCode.OKINAWA)
    }
}
