/*
 * Checks ShareIntentModule through the stub host. Each share becomes a map of type plus text/title
 * or uri/mimeType/byteSize, and getInitialShare hands each share out once. A share arriving
 * through onNewIntent is both sent as onShareReceived and kept for getInitialShare, and clearShare
 * empties what is pending. Every test starts a fresh activity through start, which records that
 * activity so tests can inspect its intent and cache directory.
 */
package expo.modules.shareintent

import android.app.Activity
import android.content.ClipData
import android.content.ContentProvider
import android.content.ContentValues
import android.content.Intent
import android.net.Uri
import android.text.SpannableString
import expo.modules.kotlin.modules.AppContext
import java.io.ByteArrayInputStream
import java.io.File
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowContentResolver

@RunWith(RobolectricTestRunner::class)
class ShareIntentModuleTest {
  /**
   * Reassigned by every start, so in a test that starts several activities it holds the last one;
   * the checks at the end of noPayloadWithoutAShare rely on this.
   */
  private lateinit var activity: Activity

  /** Starts the activity with [intent] and loads the module the way the start does. */
  private fun start(intent: Intent): AppContext {
    activity = Robolectric.buildActivity(Activity::class.java, intent).setup().get()
    return AppContext(activity, activity.applicationContext).apply { load(ShareIntentModule()) }
  }

  private fun AppContext.getInitialShare() = call("TellShareIntent", "getInitialShare")

  private fun textShare(text: CharSequence) =
    Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text)

  private fun imageShare(uri: Uri) =
    Intent(Intent.ACTION_SEND).setType("image/png").putExtra(Intent.EXTRA_STREAM, uri)

  /**
   * The file name is fixed, so a second call within one test overwrites the first file.
   */
  private fun imageFile(bytes: ByteArray) =
    File(RuntimeEnvironment.getApplication().filesDir, "photo.png").apply { writeBytes(bytes) }

  @Test
  fun textShareAtStartIsHandedOutOnce() {
    val host = start(textShare("hello").putExtra(Intent.EXTRA_SUBJECT, "Greeting"))

    assertEquals(
      mapOf("type" to "text", "text" to "hello", "title" to "Greeting"),
      host.getInitialShare(),
    )
    // The first read consumes the share, so the second read gives null.
    assertNull(host.getInitialShare())
  }

  @Test
  fun imageShareAtStartIsCopiedToTheCache() {
    val image = imageFile(byteArrayOf(1, 2, 3, 4, 5))
    val host = start(imageShare(Uri.fromFile(image)))

    val share = host.getInitialShare() as Map<*, *>

    // The module hands back the copy as a file URI string, and its path locates the copied file.
    val copy = File(Uri.parse(share["uri"] as String).path!!)
    assertEquals(File(activity.cacheDir, "shared_images"), copy.parentFile)
    assertEquals(image.readBytes().toList(), copy.readBytes().toList())
    assertEquals("image", share["type"])
    assertEquals("image/png", share["mimeType"])
    // byteSize counts the copied bytes as an Int: five bytes written give 5.
    assertEquals(5, share["byteSize"])
  }

  @Test
  fun shareWhileRunningIsSentAndHandedOutOnce() {
    // ACTION_MAIN carries no share, so the only payload comes from the later onNewIntent.
    val host = start(Intent(Intent.ACTION_MAIN))
    val events = mutableListOf<Map<String, Any?>?>()
    host.addListener("onShareReceived") { events += it }

    host.onNewIntent(textShare("later"))

    val payload = mapOf("type" to "text", "text" to "later")
    assertEquals(listOf(payload), events)
    // The payload that was emitted is also kept, so one later getInitialShare still receives it.
    assertEquals(payload, host.getInitialShare())
    assertNull(host.getInitialShare())
  }

  @Test
  fun clearShareDropsPendingShareAndConsumesActivityIntent() {
    val host = start(textShare("at start"))
    // Both the start share and a running share are pending here. clearShare must drop both, and
    // must consume the activity's intent so the start share cannot be read again.
    host.onNewIntent(textShare("later"))

    host.call("TellShareIntent", "clearShare")

    assertNull(host.getInitialShare())
  }

  @Test
  fun textFromCharSequenceAndTitleFromExtraTitle() {
    // A SpannableString comes back as the plain string "spanned", and EXTRA_TITLE fills the title
    // when EXTRA_SUBJECT is absent.
    val host = start(textShare(SpannableString("spanned")).putExtra(Intent.EXTRA_TITLE, "Title"))

    assertEquals(
      mapOf("type" to "text", "text" to "spanned", "title" to "Title"),
      host.getInitialShare(),
    )
  }

  @Test
  fun noPayloadWithoutAShare() {
    // Whitespace-only text counts as no share, and so does an ACTION_SEND with no type.
    assertNull(start(textShare("  ")).getInitialShare())
    assertNull(start(Intent(Intent.ACTION_SEND).putExtra(Intent.EXTRA_TEXT, "no type")).getInitialShare())

    // An ACTION_VIEW intent gives no payload, and clearShare leaves its action and extras
    // untouched.
    val view = Intent(Intent.ACTION_VIEW).setType("text/plain").putExtra(Intent.EXTRA_TEXT, "keep")
    val host = start(view)
    assertNull(host.getInitialShare())
    host.call("TellShareIntent", "clearShare")
    assertEquals(Intent.ACTION_VIEW, activity.intent.action)
    assertEquals("keep", activity.intent.getStringExtra(Intent.EXTRA_TEXT))
  }

  @Test
  fun firstClipDataItemWhenExtraStreamIsAbsent() {
    val image = imageFile(byteArrayOf(7, 8, 9))
    val host = start(
      Intent(Intent.ACTION_SEND).setType("image/png").apply {
        // There is no EXTRA_STREAM, so the module falls back to the first ClipData item; a
        // byteSize of 3 shows it read this file.
        clipData = ClipData.newRawUri("photo", Uri.fromFile(image))
      },
    )

    val share = host.getInitialShare() as Map<*, *>

    assertEquals(3, share["byteSize"])
  }

  @Test
  fun providerTypeWinsOverIntentType() {
    val uri = Uri.parse("content://share.test/photo")
    // The provider reports image/webp while the intent says image/png. The registered stream
    // supplies the single byte to copy.
    ShadowContentResolver.registerProviderInternal("share.test", WebpProvider())
    val resolver = RuntimeEnvironment.getApplication().contentResolver
    shadowOf(resolver).registerInputStream(uri, ByteArrayInputStream(byteArrayOf(1)))
    val host = start(imageShare(uri))

    val share = host.getInitialShare() as Map<*, *>

    assertEquals("image/webp", share["mimeType"])
    // The copy's extension follows the provider's type, not the intent's.
    assertTrue((share["uri"] as String).endsWith(".webp"))
  }

  @Test
  fun noPayloadWhenStreamIsEmptyOrUnreadable() {
    // Both a zero-byte file and a file that was never written give null rather than an empty
    // image.
    assertNull(start(imageShare(Uri.fromFile(imageFile(byteArrayOf())))).getInitialShare())

    val missing = File(RuntimeEnvironment.getApplication().filesDir, "missing.png")
    assertNull(start(imageShare(Uri.fromFile(missing))).getInitialShare())
  }

  /** A provider that names another type than the intent does. */
  class WebpProvider : ContentProvider() {
    override fun getType(uri: Uri) = "image/webp"

    override fun onCreate() = true

    override fun query(
      uri: Uri,
      projection: Array<String>?,
      selection: String?,
      selectionArgs: Array<String>?,
      sortOrder: String?,
    ) = null

    override fun insert(uri: Uri, values: ContentValues?) = null

    override fun delete(uri: Uri, selection: String?, selectionArgs: Array<String>?) = 0

    override fun update(
      uri: Uri,
      values: ContentValues?,
      selection: String?,
      selectionArgs: Array<String>?,
    ) = 0
  }
}
