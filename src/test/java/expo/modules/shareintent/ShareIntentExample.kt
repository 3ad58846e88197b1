/*
 * Runs the share module end to end for a share built by hand. The activity starts with an
 * ACTION_SEND intent made from the share.* system properties, the module is loaded into a host,
 * and three steps print what getInitialShare returns and what onShareReceived delivers.
 * shareIntent is called twice, so the cold-start share and the running-app share carry the same
 * content.
 */
package expo.modules.shareintent

import android.app.Activity
import android.content.Intent
import android.net.Uri
import expo.modules.kotlin.modules.AppContext
import java.io.File
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

/**
 * The start: does the app host's part for ShareIntentModule under Robolectric and prints what
 * the app's JavaScript receives. Surefire's default includes leave it out of `mvn test`.
 *
 *   mvn -q test -Dtest=ShareIntentExample -Dshare.text="…" [-Dshare.subject="…"]
 *   mvn -q test -Dtest=ShareIntentExample -Dshare.image=FILE -Dshare.type=image/png
 */
@RunWith(RobolectricTestRunner::class)
class ShareIntentExample {
  @Test
  fun start() {
    // Android starts the activity with the share; the app then loads the module.
    val activity = Robolectric.buildActivity(Activity::class.java, shareIntent()).setup().get()
    val host = AppContext(activity, activity.applicationContext)
    host.load(ShareIntentModule())
    // The listener must be added before step 2, because emit reaches only listeners already
    // registered. It must also come after load, because addListener requires a loaded module that
    // declares the event.
    host.addListener("onShareReceived") { println("onShareReceived: $it") }

    println("1. cold start, getInitialShare: ${host.call("TellShareIntent", "getInitialShare")}")

    println("2. a share while the app runs")
    host.onNewIntent(shareIntent())

    host.call("TellShareIntent", "clearShare")
    println("3. clearShare, getInitialShare: ${host.call("TellShareIntent", "getInitialShare")}")
  }

  /** An ACTION_SEND intent built from the share.* system properties. */
  private fun shareIntent(): Intent {
    val intent = Intent(Intent.ACTION_SEND)
    val image = System.getProperty("share.image")
    // When share.image is set, share.text and share.subject are ignored. If share.type is unset,
    // the intent has no type, and the tests show that an ACTION_SEND without a type gives no
    // payload.
    if (image != null) {
      intent.type = System.getProperty("share.type")
      intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(File(image)))
    } else {
      intent.type = "text/plain"
      intent.putExtra(Intent.EXTRA_TEXT, System.getProperty("share.text"))
      System.getProperty("share.subject")?.let { intent.putExtra(Intent.EXTRA_SUBJECT, it) }
    }
    return intent
  }
}
