/*
 * Drives the attribute survey end to end: each test launches the app against a fresh backend,
 * walks from the top screen through settings into UserAttributeActivity with openSurvey, and picks
 * spinner rows by their labels. It then registers and checks three things: the stored attributes,
 * the stored survey answers and the last "tap survey answer" analytics event. Questions come from
 * the shipped asset unless enquetes points the "nautilus.enquetes" system property at a temp file;
 * jobQuestion edits the asset's first group to build such files. setUp and tearDown reset the
 * backend, the recorded events and that property so one test's data never reaches the next.
 */
package com.seldedex.ma2.app

import android.view.View
import android.widget.Spinner
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import backend.Backend
import com.seldedex.ma2.AppHost
import com.seldedex.ma2.AppTestRunner
import com.seldedex.ma2.R
import com.seldedex.ma2.analytics.NautilusAnalytics
import com.seldedex.ma2.userinfo.NautilusUserInfo
import com.seldedex.ma2.userinfo.entity.NautilusUserGenderType
import com.seldedex.ma2.util.geo.NautilusPrefectureCode
import custom.feature.settings.SettingActivity
import kotlinx.coroutines.runBlocking
import org.json.JSONObject
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import java.io.File

@RunWith(AppTestRunner::class)
class UserAttributeActivityTest {

    /**
     * Started in setUp and stopped in tearDown, so every test talks to its own backend.
     */
    private lateinit var backend: Backend

    @Before
    fun setUp() {
        backend = AppHost.startBackend()
        // sentEvents is shared static state; clearing it makes each `last { ... }` lookup see only
        // events raised by the current test.
        NautilusAnalytics.sentEvents.clear()
    }

    @After
    fun tearDown() {
        backend.stop()
        // Without this, a temp file set by one test would keep serving its questions to every
        // later test.
        System.clearProperty("nautilus.enquetes")
    }

    /** Serves the survey's questions from [json] in place of the shipped ones. */
    private fun enquetes(json: String) {
        // Deleted on exit rather than at once, because the survey reads the file after this
        // returns, when openSurvey opens the screen.
        val file = File.createTempFile("nautilus_user_enquetes", ".json").apply { deleteOnExit() }
        file.writeText(json)
        System.setProperty("nautilus.enquetes", file.path)
    }

    /** The shipped job question, changed by [edit]. */
    private fun jobQuestion(edit: JSONObject.() -> Unit): String =
        RuntimeEnvironment.getApplication().assets.open("nautilus_user_enquetes.json").bufferedReader()
            .use { JSONObject(it.readText()) }.apply { getJSONArray("enquete_groups").getJSONObject(0).edit() }.toString()

    /** Top screen → "other" → settings → survey, as a user goes. */
    private fun openSurvey(main: MainActivity): UserAttributeActivity {
        // Each click is followed by AppHost.idle so posted work has run before the next started
        // activity is read.
        main.findViewById<View>(R.id.other).performClick()
        AppHost.idle()
        val app = shadowOf(RuntimeEnvironment.getApplication())
        // Robolectric only records started activities; nextStartedActivity pops the recorded
        // intent and buildActivity runs it through setup and visible.
        val settings = Robolectric.buildActivity(SettingActivity::class.java, app.nextStartedActivity).setup().visible().get()
        AppHost.idle()
        val recycler = settings.findViewById<RecyclerView>(R.id.recycler)
        // Scrolling first makes the RecyclerView bind position 6; findViewHolderForAdapterPosition
        // gives null for an unbound row, and the !! below would then throw.
        recycler.scrollToPosition(6)
        AppHost.idle()
        recycler.findViewHolderForAdapterPosition(6)!!.itemView.performClick()
        AppHost.idle()
        val survey = Robolectric.buildActivity(UserAttributeActivity::class.java, app.nextStartedActivity).setup().visible().get()
        // The questions load asynchronously; the progress view turning GONE marks that the
        // spinners have been filled.
        AppHost.waitUntil { survey.findViewById<View>(R.id.custom_progress).visibility == View.GONE }
        return survey
    }

    private fun UserAttributeActivity.spinner(id: Int) = findViewById<Spinner>(id)

    private fun Spinner.choose(label: String) {
        // Selects by displayed label, not by index; if no item equals label, first throws
        // NoSuchElementException and the test fails there.
        setSelection((0 until count).first { getItemAtPosition(it) == label })
        // Idling lets the selection listeners run, which recompute whether the register button is
        // enabled.
        AppHost.idle()
    }

    /**
     * Reads the spinners in screen order (prefecture, gender, birth year, birth month, job); the
     * expected lists in the tests follow this order.
     */
    private fun UserAttributeActivity.shown() = listOf(R.id.spinner_prefecture, R.id.spinner_gender, R.id.spinner_birth_year,
        R.id.spinner_birth_month, R.id.spinner_job).map { spinner(it).selectedItem.toString() }

    private fun UserAttributeActivity.register() {
        findViewById<View>(R.id.register_user_attribute_button).performClick()
        // isFinishing turns true once registering is done and the screen closes, so anything
        // loaded afterwards sees the uploaded answers.
        AppHost.waitUntil { isFinishing }
    }

    @Test
    fun surveyFromTheSettingsUploadsTheAnswersWhichComeBackNextTime() {
        val main = AppHost.launch().get()
        val survey = openSurvey(main)
        // With nothing answered yet, registering is not possible.
        assertFalse(survey.findViewById<View>(R.id.register_user_attribute_button).isEnabled)
        survey.spinner(R.id.spinner_prefecture).choose("東京都")
        survey.spinner(R.id.spinner_gender).choose("女性")
        survey.spinner(R.id.spinner_birth_year).choose("1900年")
        survey.spinner(R.id.spinner_birth_month).choose("12月")
        survey.spinner(R.id.spinner_job).choose("学生")
        survey.register()

        // runBlocking is needed because loadUserAttribute is a suspend function.
        val attribute = runBlocking { NautilusUserInfo.loadUserAttribute() }
        assertEquals(NautilusPrefectureCode.TOKYO, attribute.prefecture)
        assertEquals(NautilusUserGenderType.FEMALE, attribute.gender)
        // Birth year 1900 and month 12 are stored as a birthday on day 01.
        assertEquals("1900/12/01", attribute.birthday)
        val answers = NautilusAnalytics.sentEvents.last { it.eventName == "tap survey answer" }.eventProperties
        // The event numbers its answers 1 to 4 as prefecture, gender, job, then year and month
        // joined into one value.
        assertEquals(listOf("東京都", "女性", "学生", "1900年12月"),
            (1..4).map { answers["アンケート設問${it}の回答"] })

        val again = openSurvey(main)
        // The second visit restores every saved answer into its spinner.
        assertEquals(listOf("東京都", "女性", "1900年", "12月", "学生"), again.shown())
        // Once answered, gender and birth year cannot be changed on a later visit.
        assertFalse(again.spinner(R.id.spinner_gender).isEnabled)
        assertFalse(again.spinner(R.id.spinner_birth_year).isEnabled)
    }

    @Test
    fun anAnsweredJobCanBeChangedToTheFirstChoiceWhichIsReported() {
        val main = AppHost.launch().get()
        openSurvey(main).apply {
            // The first visit answers only the job question.
            spinner(R.id.spinner_job).choose("公務員")
            register()
        }
        openSurvey(main).apply {
            // an answered optional job list has no placeholder row: its first choice is an answer
            spinner(R.id.spinner_job).choose("会社員")
            assertTrue(findViewById<View>(R.id.register_user_attribute_button).isEnabled)
            register()
        }
        val answers = NautilusAnalytics.sentEvents.last { it.eventName == "tap survey answer" }.eventProperties
        // Answer 3 carries the job, matching the numbering in the first test.
        assertEquals("会社員", answers["アンケート設問3の回答"])
    }

    @Test
    fun answersSetBackToThePlaceholderOrDeclinedAreWithdrawn() {
        val main = AppHost.launch().get()
        openSurvey(main).apply {
            spinner(R.id.spinner_prefecture).choose("北海道")
            spinner(R.id.spinner_job).choose("会社員")
            register()
        }
        openSurvey(main).apply {
            // Unanswered rows show their placeholders: "選択してください" for gender, "--" for birth year
            // and month.
            assertEquals(listOf("北海道", "選択してください", "--", "--", "会社員"), shown())
            spinner(R.id.spinner_birth_year).choose("2000年")
            // a birthday needs its month too
            assertFalse(findViewById<View>(R.id.register_user_attribute_button).isEnabled)
            // Setting the year back to "--" leaves the birthday fully unanswered again, so
            // registering can go ahead.
            spinner(R.id.spinner_birth_year).choose("--")
            // Both the placeholder and the decline row count as withdrawing an earlier answer.
            spinner(R.id.spinner_prefecture).choose("選択してください")
            spinner(R.id.spinner_job).choose("回答しない")
            register()
        }
        // The withdrawn prefecture loads as null.
        assertEquals(null, runBlocking { NautilusUserInfo.loadUserAttribute() }.prefecture)
        // single() throws unless there is exactly one group and one item; the declined job leaves
        // that item with no selected choices.
        assertEquals(emptyList<Int>(), runBlocking { NautilusUserInfo.loadUserEnquetes() }.enqueteGroupList!!.single().items.single().selectedItems)
    }

    @Test
    fun aRequiredQuestionLeftAtItsPlaceholderIsNamedAndNothingIsSent() {
        // Makes the first job item required in a copy of the shipped questions.
        enquetes(jobQuestion { getJSONArray("items").getJSONObject(0).put("required", true) })
        val survey = openSurvey(AppHost.launch().get())
        survey.spinner(R.id.spinner_prefecture).choose("東京都")
        // Clicks directly rather than calling register, because the screen must stay open here and
        // register would wait for isFinishing.
        survey.findViewById<View>(R.id.register_user_attribute_button).performClick()
        AppHost.idle()
        assertFalse(survey.isFinishing)
        // The dialog names the unanswered required question by its label "職業".
        assertTrue(ShadowDialog.getLatestDialog().findViewById<TextView>(android.R.id.message).text.contains("職業"))
        // Nothing was uploaded: the chosen prefecture was not stored.
        assertEquals(null, runBlocking { NautilusUserInfo.loadUserAttribute() }.prefecture)
    }

    @Test
    fun withNoOpenQuestionTheAttributesAloneCanBeRegistered() {
        val main = AppHost.launch().get()
        // a question not yet published leaves the job list empty, which is no answer
        enquetes(jobQuestion { put("publish_date", "2999-01-01T00:00:00+09:00") })
        openSurvey(main).apply {
            // An empty job list counts as no answer, so the button waits for an attribute to be
            // chosen.
            assertFalse(findViewById<View>(R.id.register_user_attribute_button).isEnabled)
            spinner(R.id.spinner_prefecture).choose("東京都")
            register()
        }
        // questions that cannot be loaded leave the attributes to answer too
        enquetes("{}")
        openSurvey(main).apply {
            // The prefecture saved on the first visit comes back even though the questions failed
            // to load.
            assertEquals("東京都", spinner(R.id.spinner_prefecture).selectedItem)
            spinner(R.id.spinner_gender).choose("男性")
            register()
        }
        // The gender chosen on its own is stored.
        assertEquals(NautilusUserGenderType.MALE, runBlocking { NautilusUserInfo.loadUserAttribute() }.gender)
    }
}
