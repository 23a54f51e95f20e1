package com.telsaria.taxi.mobile.driver

import android.graphics.Bitmap
import android.graphics.Canvas
import android.view.View
import android.widget.EditText
import com.telsaria.taxi.mobile.driver.comcab.ui.ComcabMainActivity
import com.telsaria.taxi.mobile.driver.ui.login.PasswordLoginFragment
import com.telsaria.taxi.mobile.driver.core.ui.ScreenState
import com.telsaria.taxi.mobile.driver.testing.AppTest
import com.telsaria.taxi.mobile.driver.ui.MainActivity.State
import org.junit.Test
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import java.io.File

/**
 * The README's start command: `mvn test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false`.
 * Starts the app on the Robolectric device against the dispatch stand-in, lets it go through its own start as a
 * driver would (agreeing to the terms, logging in as the stand-in's driver "john"), prints each screen state it
 * reaches and saves a screenshot of each under target/screens/.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w411dp-h846dp-port-xhdpi")
class StartApp : AppTest() {

    private var shot = 0

    override fun onScreenState(state: ScreenState) {
        println("screen state: ${state.javaClass.simpleName}")
    }

    @Test
    fun start() {
        launch()
        waitForState(State.TermsAndConditions::class.java)
        screenshot("terms")
        click(R.id.privacyPolicyCheckBox)
        click(R.id.userAgreementCheckBox)
        click(R.id.allowButton)
        waitForState(State.Login::class.java)
        waitForFragment<PasswordLoginFragment>()
        screenshot("login")
        view<EditText>(R.id.loginEditText).setText("john")
        view<EditText>(R.id.passwordEditText).setText("secret1")
        click(R.id.loginButton)
        waitUntil("main screen", 40_000) { screenState() is State.EmptyDriver || screenState() is ComcabMainActivity.State.BluetoothDevices }
        screenshot("after-login")
        if (screenState() is ComcabMainActivity.State.BluetoothDevices) {
            click(R.id.allowButton)
            waitForState(State.EmptyDriver::class.java, 40_000)
        }
        screenshot("main")
    }

    private fun screenshot(name: String) {
        idle()
        val root: View = activity.window.decorView
        val bitmap = Bitmap.createBitmap(root.width, root.height, Bitmap.Config.ARGB_8888)
        root.draw(Canvas(bitmap))
        val file = File("target/screens/${++shot}-$name.png")
        file.parentFile.mkdirs()
        file.outputStream().use { bitmap.compress(Bitmap.CompressFormat.PNG, 100, it) }
        println("screenshot: ${file.path}  texts: ${shownTexts().take(12)}")
    }
}
