/*
 * Turns an Android ACTION_SEND intent into a map that JavaScript can read, holding either shared
 * text or a cached copy of a shared image. getInitialShare first returns a share stashed by
 * OnNewIntent, and otherwise parses the current activity's intent. OnNewIntent parses each
 * incoming intent, stashes the result in pendingShare and emits onShareReceived. Once a share is
 * parsed, consumeIntent blanks the intent's action and removes its extras, so a later parse of the
 * same intent yields null.
 */
package expo.modules.shareintent

import android.content.Intent
import android.net.Uri
import android.os.Build
import android.webkit.MimeTypeMap
import expo.modules.kotlin.modules.Module
import expo.modules.kotlin.modules.ModuleDefinition
import java.io.File
import java.io.FileOutputStream

/**
 * A tiny Expo module that lets the Android activity expose a shared payload.
 *
 * JS:
 *   const share = await ShareIntent.getInitialShare();
 *   ShareIntent.addListener("onShareReceived", ...);
 *   ShareIntent.clearShare();
 *
 * Android:
 * - `getInitialShare` returns the pending or current ACTION_SEND payload.
 * - `onNewIntent` emits fresh shares.
 * - `clearShare` consumes the current Activity intent and clears any pending share.
 * - The current Activity intent is cleared before returning so a warm app does not reopen it later.
 */
class ShareIntentModule : Module() {
  /**
   * Set only by OnNewIntent, and cleared by getInitialShare when it returns it or by clearShare,
   * so a stashed share is handed out at most once.
   */
  private var pendingShare: Map<String, Any?>? = null

  override fun definition() = ModuleDefinition {
    Name("TellShareIntent")

    Events("onShareReceived")

    AsyncFunction("getInitialShare") {
      val shared = pendingShare
      if (shared != null) {
        pendingShare = null
        return@AsyncFunction shared
      }

      val activity = appContext.currentActivity
      val intent = activity?.intent
      val parsed = parseIntent(intent)

      // An unrelated intent keeps its action and extras, because it is only consumed when it
      // parsed to a share.
      if (parsed != null) {
        consumeIntent(intent)
      }

      parsed
    }

    Function("clearShare") {
      pendingShare = null

      val activity = appContext.currentActivity
      consumeIntent(activity?.intent)
    }

    // The share is stored before the event fires, so JavaScript that misses the event can still
    // fetch it through getInitialShare.
    OnNewIntent { intent ->
      val parsed = parseIntent(intent)
      if (parsed != null) {
        pendingShare = parsed
        consumeIntent(intent)
        sendEvent("onShareReceived", parsed)
      }
    }
  }

  private fun consumeIntent(intent: Intent?) {
    if (intent == null) {
      return
    }

    if (
      intent.action != Intent.ACTION_SEND &&
      intent.action != Intent.ACTION_SEND_MULTIPLE
    ) {
      return
    }

    // With the action blanked, parseIntent on this intent stops at its action check and returns
    // null.
    intent.action = ""
    intent.removeExtra(Intent.EXTRA_TEXT)
    intent.removeExtra(Intent.EXTRA_STREAM)
  }

  private fun parseIntent(intent: Intent?): Map<String, Any?>? {
    if (intent == null) {
      return null
    }

    if (intent.action != Intent.ACTION_SEND) {
      return null
    }

    val mimeType = intent.type ?: return null

    // Text/URL share from the Android share sheet.
    if (mimeType.startsWith("text/") || intent.hasExtra(Intent.EXTRA_TEXT)) {
      val text = intent.getStringExtra(Intent.EXTRA_TEXT)
        ?: intent.getCharSequenceExtra(Intent.EXTRA_TEXT)?.toString()

      if (!text.isNullOrBlank()) {
        // EXTRA_SUBJECT wins over EXTRA_TITLE, and a blank title is left out of the payload.
        val title = intent.getStringExtra(Intent.EXTRA_SUBJECT)
          ?: intent.getStringExtra(Intent.EXTRA_TITLE)

        val payload = mutableMapOf<String, Any?>(
          "type" to "text",
          "text" to text,
        )

        if (!title.isNullOrBlank()) {
          payload["title"] = title
        }

        return payload
      }
    }

    // Image share from the Android share sheet.
    val hasImageStream =
      mimeType.startsWith("image/") || intent.hasExtra(Intent.EXTRA_STREAM)

    if (!hasImageStream) {
      return null
    }

    val streamUri: Uri? =
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
        intent.getParcelableExtra(Intent.EXTRA_STREAM, Uri::class.java)
      } else {
        @Suppress("DEPRECATION")
        intent.getParcelableExtra(Intent.EXTRA_STREAM)
      }

    // When EXTRA_STREAM holds no Uri, the first ClipData item's Uri is used instead.
    val clipUri = streamUri ?: intent.clipData?.takeIf { it.itemCount > 0 }?.getItemAt(0)?.uri

    val uri = clipUri ?: return null

    val context = appContext.reactContext ?: appContext.currentActivity
    return copyImageToCache(context, uri, mimeType)
  }

  /**
   * Copy the shared image into the app cache.
   */
  private fun copyImageToCache(
    context: android.content.Context?,
    uri: Uri,
    fallbackMimeType: String,
  ): Map<String, Any?>? {
    if (context == null) {
      return null
    }

    return try {
      // The resolver's type wins over the intent's type, and an extension that MimeTypeMap cannot
      // map becomes "jpg".
      val mimeType = context.contentResolver.getType(uri) ?: fallbackMimeType
      val extension =
        MimeTypeMap.getSingleton().getExtensionFromMimeType(mimeType)
          ?: "jpg"

      val cacheDirectory = File(context.cacheDir, "shared_images")
      if (!cacheDirectory.exists()) {
        cacheDirectory.mkdirs()
      }

      val destination = File(
        cacheDirectory,
        "share_${System.currentTimeMillis()}.$extension",
      )

      // When openInputStream returns null, nothing is written and the check below returns null.
      context.contentResolver.openInputStream(uri)?.use { input ->
        FileOutputStream(destination).use { output ->
          input.copyTo(output)
        }
      }

      // A missing or zero-length copy is reported as no share.
      if (!destination.exists() || destination.length() == 0L) {
        return null
      }

      mapOf(
        "type" to "image",
        "uri" to Uri.fromFile(destination).toString(),
        "mimeType" to mimeType,
        "byteSize" to destination.length().toInt(),
      )
    } catch (_: Throwable) {
      null
    }
  }
}
