/*
 * Requests Android runtime permissions through RxPermissions and returns an Observable. When every
 * permission is granted, it emits one Unit and completes; otherwise it fails with
 * PermissionDeniedException. requestPermissions hands the combined grant flag to
 * PermissionRequester. On denial, that looks for a permission the user has blocked from further
 * prompts. If that permission has a dedicated tip, a confirm dialog offers to open the app
 * settings; if none is blocked, a generic error tip shows instead. The camera, video and storage
 * helpers choose their permission set by SDK level, using the media permissions from API 33 on.
 */
package com.yx.basic.util

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.os.Build
import androidx.core.content.ContextCompat
import androidx.fragment.app.FragmentActivity
import com.tbruyelle.rxpermissions3.RxPermissions
import com.yx.basic.R
import com.yx.basic.common.SingleManager
import com.yx.basic.common.tip.TipTools
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.core.ObservableSource
import io.reactivex.rxjava3.functions.Function

class PermissionUtils {
    companion object {
        /**
         * Maps a permission to its dedicated denial tip. Camera gets one string, and every listed
         * storage or media permission shares another. Any other permission yields null, so no
         * settings dialog is offered for it.
         */
        private fun getDeniedTip(context: Context, permission: String): String? {
            return  when (permission) {
                Manifest.permission.CAMERA -> context.getString(R.string.camera_permission_denied_tips)
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.MANAGE_EXTERNAL_STORAGE,
                Manifest.permission.READ_MEDIA_IMAGES, Manifest.permission.READ_MEDIA_VIDEO -> context.getString(
                    R.string.storage_permission_denied_tips
                )

                else -> null
            }
        }

        /**
         * Applied once to the grant result; it keeps the requested permissions so a denial can be
         * traced back to one of them.
         */
        private class PermissionRequester(
            private val permissions: kotlin.Array<out String>,
            private val activity: FragmentActivity
        ) : Function<Boolean, ObservableSource<out Unit>> {

            override fun apply(granted: Boolean) = Observable.create<Unit> { emitter ->
                if (!granted) {
                    // first permission that is denied and will no longer be asked for
                    var deniedPermissionAndNeverAsk: String? = null
                    // Walks the permissions in request order and stops at the first one that is
                    // still denied and whose rationale check returns false. Before API 23 nothing
                    // can match, so the generic path always runs.
                    for (permission in permissions) {
                        val isDenied =
                            ContextCompat.checkSelfPermission(activity, permission) == PackageManager.PERMISSION_DENIED
                        val neverAskAgain =
                            Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !activity.shouldShowRequestPermissionRationale(
                                permission
                            )
                        if (isDenied && neverAskAgain) {
                            deniedPermissionAndNeverAsk = permission
                            break
                        }
                    }
                    val deniedTip = activity.getString(R.string.permission_denied_tips)
                    // With no blocked permission found, only the generic error tip is shown and
                    // the stream fails.
                    if (deniedPermissionAndNeverAsk.isNullOrEmpty()) {
                        SingleManager.getTipTools().showError(
                            deniedTip
                        )
                        emitter.onError(PermissionDeniedException(deniedTip))
                        return@create
                    }
                    // A blocked permission gets a confirm dialog only when getDeniedTip returns a
                    // non-empty tip for it. For example, a blocked CAMERA shows the dialog, while
                    // a blocked permission outside that mapping shows nothing at all. Grant opens
                    // the app settings, and later shows the generic tip.
                    deniedPermissionAndNeverAsk?.let {
                        getDeniedTip(activity, it)
                    }?.takeIf { it.isNotEmpty() }?.apply {
                        SingleManager.getTipTools().showConfirm(
                            activity,
                            activity.getString(R.string.permission_denied_dialog_title),
                            this,
                            activity.getString(R.string.grant),
                            object : TipTools.Callback {
                                override fun run() {
                                    AppInfo.openAppSettings(activity)
                                }

                            },

                            activity.getString(R.string.later),
                            ShowTipAction(deniedTip),
                            false
                        )
                    }
                    // Fails right after the dialog is shown, without waiting for the user's
                    // choice.
                    emitter.onError(PermissionDeniedException(deniedTip))
                    return@create
                }
                // Reached only when RxPermissions reports every requested permission as granted.
                emitter.onNext(Unit)
                emitter.onComplete()
            }
        }

        /**
         * Callback for the dialog's later button; it shows the given message as an error tip.
         */
        private class ShowTipAction(private val message: String) : TipTools.Callback {
            override fun run() {
                SingleManager.getTipTools().showError(message)
            }
        }

        /**
         * The same args array feeds both the system prompt and the later denial check, so both see
         * the same permissions in the same order.
         */
        @JvmStatic
        fun requestPermissions(
            context: FragmentActivity,
            vararg args: String
        ): Observable<Unit> =
            RxPermissions(context).request(*args).flatMap(PermissionRequester(args, context))

        @JvmStatic
        fun requestCameraPermissions(context: FragmentActivity): Observable<Unit> {
            // From API 33, camera is paired with READ_MEDIA_IMAGES; earlier versions ask for both
            // external storage permissions instead.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(
                    context,
                    Manifest.permission.CAMERA,
                    Manifest.permission.READ_MEDIA_IMAGES
                )
            } else {
                requestPermissions(
                    context,
                    Manifest.permission.CAMERA,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }


        @JvmStatic
        fun requestVideoPermissions(context: FragmentActivity): Observable<Unit> {
            // Video asks for READ_MEDIA_VIDEO from API 33, and for both external storage
            // permissions before that.
            return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(
                    context,
                    Manifest.permission.READ_MEDIA_VIDEO
                )
            } else {
                requestPermissions(
                    context,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE
                )
            }
        }

        /**
         * Alias that requests the same permission set as requestCameraPermissions.
         */
        @JvmStatic
        fun requestCameraPermission(context: FragmentActivity): Observable<Unit> =
            requestCameraPermissions(context)

        @JvmStatic
        fun requestStoragePermission(context: FragmentActivity): Observable<Unit> =
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                requestPermissions(context, Manifest.permission.READ_MEDIA_IMAGES)
            } else {
                requestPermissions(context, Manifest.permission.READ_EXTERNAL_STORAGE)
            }
    }
}
