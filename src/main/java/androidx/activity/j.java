/*
 * Runnable that carries one of several deferred actions as a tag a, plus a target b, an int c and
 * a second object d. run switches on a and casts b and d to the types that branch expects, so an
 * instance whose tag does not match its arguments throws ClassCastException when it runs. Most
 * branches forward to a single call. Tag 8 holds the full start sequence of an OpenVPN service: it
 * picks a profile, writes its config and locates the executable, then stops any earlier process
 * and management socket and starts new threads for both.
 */
package androidx.activity;

import android.content.Intent;
import android.content.IntentSender;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.LocalServerSocket;
import android.net.LocalSocket;
import android.net.LocalSocketAddress;
import android.os.Build;
import android.os.Handler;
import android.view.View;
import android.widget.TextView;

import androidx.activity.result.contract.ActivityResultContract;
import androidx.media3.exoplayer.drm.DrmSessionEventListener;
import androidx.media3.exoplayer.source.MediaSource;
import androidx.profileinstaller.DeviceProfileWriter;
import androidx.work.impl.WorkerStoppedException;
import androidx.work.multiprocess.IWorkManagerImplCallback;
import androidx.work.multiprocess.ListenableCallback;
import androidx.work.multiprocess.ListenableWorkerImpl;

import com.inmobi.media.Ej;
import com.inmobi.media.ib;
import com.inmobi.media.t2;
import com.valtavo.lib.feature.paywall.ProOffersFragment;
import com.valtavo.lib.feature.vpndiagnostics.DiagnosticsProgressCheckConfig;
import com.valtavo.lib.feature.vpndiagnostics.DiagnosticsProgressPhase;
import com.valtavo.lib.feature.vpndiagnostics.DiagnosticsProgressReporter;
import com.valtavo.lib.feature.vpndiagnostics.VpnProtocolChecker;
import com.valtavo.lib.feature.vpndiagnostics.ProfileSetupTask;

import app.text.StringUtils;

import de.blinkt.openvpn.VpnProfile;
import de.blinkt.openvpn.core.NativeUtils;
import de.blinkt.openvpn.core.OpenVPNService;
import de.blinkt.openvpn.core.OpenVPNThread;
import de.blinkt.openvpn.core.OpenVpnManagementThread;
import de.blinkt.openvpn.core.Preferences;
import de.blinkt.openvpn.core.ProfileManager;
import de.blinkt.openvpn.core.VpnStatus;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import kotlinx.coroutines.Job;

public final class j implements Runnable {
    public final int a;
    public final Object b;
    public final int c;
    public final Object d;

    /**
     * The tag id comes last; the other constructor takes extra before arg but fills the same
     * fields.
     */
    public j(Object target, int arg, Object extra, int id) {
        this.a = id;
        this.b = target;
        this.c = arg;
        this.d = extra;
    }

    @Override
    public final void run() {
        // Tags 0 to 10 each have their own branch; every other value runs the default branch.
        switch (this.a) {
            case 0:
                ComponentActivity$activityResultRegistry$1.d((ComponentActivity$activityResultRegistry$1) this.b, this.c, (ActivityResultContract.SynchronousResult) this.d);
                break;
            case 1:
                ComponentActivity$activityResultRegistry$1.c((ComponentActivity$activityResultRegistry$1) this.b, this.c, (IntentSender.SendIntentException) this.d);
                break;
            case 2:
                DrmSessionEventListener.EventDispatcher eventDispatcher = (DrmSessionEventListener.EventDispatcher) this.b;
                DrmSessionEventListener drmSessionEventListener = (DrmSessionEventListener) this.d;
                int windowIndex = eventDispatcher.a;
                MediaSource.MediaPeriodId mediaPeriodId = eventDispatcher.b;
                // getClass() makes a null listener fail with NullPointerException here, before any
                // call is made.
                drmSessionEventListener.getClass();
                // Passes the dispatcher's window index and media period id along with c.
                drmSessionEventListener.E(windowIndex, mediaPeriodId, this.c);
                break;
            case 3:
                DeviceProfileWriter deviceProfileWriter = (DeviceProfileWriter) this.b;
                int i = this.c;
                Object value = this.d;
                deviceProfileWriter.b.a(i, value);
                break;
            case 4:
                Job job = (Job) this.b;
                // The job is cancelled first, with c as the stop reason, and only then does the
                // callback receive ListenableWorkerImpl.h.
                job.cancel(new WorkerStoppedException(this.c));
                ListenableCallback.ListenableCallbackRunnable.b((IWorkManagerImplCallback) this.d, ListenableWorkerImpl.h);
                break;
            case 5:
                ArrayList arrayList = (ArrayList) this.b;
                // c indexes the list, and an index outside it throws IndexOutOfBoundsException.
                // The view there is hidden with visibility 8 (View.GONE), and then the text view's
                // text is set again to its current value.
                int position = this.c;
                TextView textView = (TextView) this.d;
                List list = ProOffersFragment.offers;
                ((View) arrayList.get(position)).setVisibility(View.GONE);
                textView.setText(textView.getText());
                break;
            case 6:
                DiagnosticsProgressReporter diagnosticsProgressReporter = (DiagnosticsProgressReporter) this.b;
                int step = this.c;
                DiagnosticsProgressPhase diagnosticsProgressPhase = (DiagnosticsProgressPhase) this.d;
                // Reports progress as step c and phase d out of the reporter's total.
                diagnosticsProgressReporter.onProgress.invoke(step, diagnosticsProgressPhase, diagnosticsProgressReporter.total);
                break;
            // Runs the checker again with c + 1, advancing the index by one and reusing config d.
            case 7:
                ((VpnProtocolChecker) this.b).runCheck(this.c + 1, (DiagnosticsProgressCheckConfig) this.d);
                break;
            case 8:
                // c is the start id later handed to stopSelf, and d is the start intent, which may
                // be null.
                OpenVPNService openVPNService = (OpenVPNService) this.b;
                Intent intent = (Intent) this.d;
                int startId = this.c;
                boolean serviceFlag = OpenVPNService.H;
                // An intent that names a profile UUID under the package-scoped key takes priority;
                // its profile version extra defaults to 0.
                if (intent != null && intent.hasExtra(openVPNService.getPackageName() + ".profileUUID")) {
                    String stringExtra = intent.getStringExtra(openVPNService.getPackageName() + ".profileUUID");
                    openVPNService.f = ProfileManager.b(openVPNService, intent.getIntExtra(openVPNService.getPackageName() + ".profileVersion", 0), 100, stringExtra);
                } else {
                    // Without one, the profile saved under lastConnectedProfile is tried first,
                    // then the always-on profile after ProfileManager.a runs.
                    String string = Preferences.a(openVPNService).getString("lastConnectedProfile", null);
                    openVPNService.f = string != null ? ProfileManager.b(openVPNService, 0, 10, string) : null;
                    VpnStatus.l(2132018061);
                    if (openVPNService.f == null) {
                        ProfileManager.a(openVPNService);
                        openVPNService.f = ProfileManager.c(Preferences.a(openVPNService).getString("alwaysOnVpn", null));
                    }
                    VpnProfile vpnProfile = openVPNService.f;
                    // Neither the last nor the always-on profile is known: nothing to prepare
                    if (vpnProfile != null) {
                        int profileType = vpnProfile.a;
                        // Profiles of type 2 or 7 without n0 get a ProfileSetupTask on a thread of
                        // its own, which runs alongside the steps below rather than before them.
                        if ((profileType == 2 || profileType == 7) && vpnProfile.n0 == null) {
                            new Thread(new ProfileSetupTask(9, vpnProfile, openVPNService)).start();
                        }
                    }
                }
                VpnProfile vpnProfile2 = openVPNService.f;
                // No source gave a profile; stopSelf(startId) ends the service only if no newer
                // start request has arrived since.
                if (vpnProfile2 == null) {
                    openVPNService.stopSelf(startId);
                } else {
                    // Saving the profile key and setting ProfileManager.c are best effort; any
                    // exception is swallowed so the start continues.
                    try {
                        SharedPreferences.Editor edit = Preferences.a(openVPNService).edit();
                        edit.putString("lastConnectedProfile", vpnProfile2.k());
                        edit.apply();
                        ProfileManager.c = vpnProfile2;
                    } catch (Exception ignored) {
                    }
                    try {
                        if (openVPNService.f.k() != null) {
                            VpnStatus.v(openVPNService.f.k());
                        }
                    } catch (Exception ignored) {
                    }
                    // The config must be written before launch; if q fails, the error is logged,
                    // r() is called and this run ends.
                    try {
                        openVPNService.f.q(openVPNService);
                    } catch (Exception e6) {
                        VpnStatus.k("Error writing config file", e6);
                        openVPNService.r();
                        return;
                    }
                    String nativeLibraryDir = openVPNService.getApplicationInfo().nativeLibraryDir;
                    String canonicalPath;
                    // If the cache dir's canonical path cannot be resolved, /tmp is used instead.
                    try {
                        canonicalPath = openVPNService.getApplication().getCacheDir().getCanonicalPath();
                    } catch (IOException e) {
                        e.printStackTrace();
                        canonicalPath = "/tmp";
                    }
                    Vector vector = new Vector();
                    String nativeAbi = NativeUtils.a();
                    String executablePath = null;
                    // Below API 28, a PIE binary is copied from the assets into the cache dir;
                    // from 28 on, the bundled libovpnexec.so in the native library dir is used
                    // directly.
                    if (Build.VERSION.SDK_INT < 28) {
                        String[] abis = Build.SUPPORTED_ABIS;
                        Arrays.toString(abis);
                        // When the app's native ABI is not the device's preferred one, the
                        // mismatch is logged and the native ABI becomes the only candidate.
                        if (!nativeAbi.equals(abis[0])) {
                            VpnStatus.q(2132017185, Arrays.toString(abis), nativeAbi);
                            abis = new String[]{nativeAbi};
                        }
                        int length = abis.length;
                        // Use the first ABI whose bundled binary is, or can be made, executable in the cache dir
                        for (int abiIndex = 0; abiIndex < length; abiIndex++) {
                            String abi = abis[abiIndex];
                            File file = new File(openVPNService.getCacheDir(), StringUtils.concatBuilderTwo("c_pie_openvpn.", abi));
                            // A copy left by an earlier start is reused if it is still executable.
                            if (file.exists() && file.canExecute()) {
                                executablePath = file.getPath();
                                break;
                            }
                            InputStream open;
                            try {
                                // A missing asset for this ABI skips to the next candidate.
                                open = openVPNService.getAssets().open("pie_openvpn." + abi);
                            } catch (IOException e3) {
                                VpnStatus.m("Failed getting assets for architecture " + abi);
                                continue;
                            }
                            try {
                                FileOutputStream fileOutputStream = new FileOutputStream(file);
                                byte[] buffer = new byte[4096];
                                // Copies in 4096-byte chunks until read returns -1 at the end of
                                // the stream.
                                int read = open.read(buffer);
                                while (read > 0) {
                                    fileOutputStream.write(buffer, 0, read);
                                    read = open.read(buffer);
                                }
                                fileOutputStream.close();
                                // Only a file that could be marked executable is accepted;
                                // otherwise the loop moves on to the next ABI.
                                if (file.setExecutable(true)) {
                                    executablePath = file.getPath();
                                    break;
                                }
                                VpnStatus.j("Failed to make OpenVPN executable");
                            } catch (IOException e2) {
                                VpnStatus.k(null, e2);
                            } finally {
                                try {
                                    open.close();
                                } catch (IOException ignored) {
                                }
                            }
                        }
                        // No ABI produced an executable file, so the start fails with an unchecked
                        // exception.
                        if (executablePath == null) {
                            throw new RuntimeException("Cannot find any executable for this device's ABIs " + Arrays.toString(abis));
                        }
                    } else {
                        executablePath = new File(openVPNService.getApplicationInfo().nativeLibraryDir, "libovpnexec.so").getPath();
                    }
                    // The command line is the executable, followed by --config and the path of
                    // android.conf in the cache dir.
                    vector.add(executablePath);
                    vector.add("--config");
                    vector.add(openVPNService.getCacheDir().getAbsolutePath() + "/android.conf");
                    String[] argv = (String[]) vector.toArray(new String[0]);
                    // m stays true while any previous run is being stopped and is cleared before
                    // the new threads are created.
                    openVPNService.m = true;
                    // When a management thread from a previous run exists, the running
                    // OpenVPNThread gets g = true. If o.k() returns true, this thread then waits
                    // one second.
                    if (openVPNService.o != null) {
                        OpenVPNThread openVPNThread = openVPNService.v;
                        if (openVPNThread != null) {
                            openVPNThread.g = true;
                        }
                        if (openVPNService.o.k()) {
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException e4) {
                                e4.printStackTrace();
                            }
                        }
                    }
                    // Lock d guards e; the previous process thread is interrupted and given one
                    // second before a new one replaces it under the same lock.
                    synchronized (openVPNService.d) {
                        Thread thread = openVPNService.e;
                        if (thread != null) {
                            thread.interrupt();
                            try {
                                Thread.sleep(1000L);
                            } catch (InterruptedException ignored) {
                            }
                        }
                    }
                    openVPNService.m = false;
                    OpenVpnManagementThread openVpnManagementThread = new OpenVpnManagementThread(openVPNService.f, openVPNService);
                    String absolutePath = openVPNService.getCacheDir().getAbsolutePath();
                    // Binding the filesystem socket mgmtsocket in the cache dir is tried up to 8
                    // times, with a 300 ms pause after each failure, so at most about 2.4 seconds
                    // of waiting.
                    openVpnManagementThread.i = new LocalSocket();
                    for (int attempts = 8; attempts > 0 && !openVpnManagementThread.i.isBound(); attempts--) {
                        try {
                            openVpnManagementThread.i.bind(new LocalSocketAddress(absolutePath + "/mgmtsocket", LocalSocketAddress.Namespace.FILESYSTEM));
                        } catch (IOException ignored) {
                            try {
                                Thread.sleep(300L);
                            } catch (InterruptedException ignoredInterrupt) {
                            }
                        }
                    }
                    try {
                        // The server socket reuses the bound socket's file descriptor; an
                        // IOException here logs the error and calls r() instead of launching.
                        openVpnManagementThread.f = new LocalServerSocket(openVpnManagementThread.i.getFileDescriptor());
                        new Thread(openVpnManagementThread, "OpenVPNManagementThread").start();
                        openVPNService.o = openVpnManagementThread;
                        VpnStatus.m("started Socket Thread");
                        // The process thread gets the argv, the native library dir and the
                        // canonical cache path, with g cleared, and is stored in v before it
                        // starts.
                        OpenVPNThread openVPNThread2 = new OpenVPNThread();
                        openVPNThread2.g = false;
                        openVPNThread2.a = argv;
                        openVPNThread2.c = nativeLibraryDir;
                        openVPNThread2.d = canonicalPath;
                        openVPNThread2.e = openVPNService;
                        openVPNService.v = openVPNThread2;
                        // e is set and started while holding d, so the stop step above sees the
                        // assignment and the start together.
                        synchronized (openVPNService.d) {
                            Thread thread2 = new Thread(openVPNThread2, "OpenVPNProcessThread");
                            openVPNService.e = thread2;
                            thread2.start();
                        }
                        // Once both threads run, a de.blinkt.openvpn.core.b task with tag 2 is
                        // posted to the main looper.
                        new Handler(openVPNService.getMainLooper()).post(new de.blinkt.openvpn.core.b(openVPNService, 2));
                    } catch (IOException e5) {
                        VpnStatus.k(null, e5);
                        openVPNService.r();
                    }
                }
                break;
            // Tags 9 and 10 and the default branch pass c as the last argument to static helpers
            // in other libraries.
            case 9:
                com.vungle.ads.internal.util.i.a((com.vungle.ads.internal.util.j) this.b, (Bitmap) this.d, this.c);
                break;
            case 10:
                ib.a((Ej) this.b, (ib) this.d, this.c);
                break;
            default:
                t2.a((t2) this.b, (Ej) this.d, this.c);
                break;
        }
    }

    public j(Object target, Object extra, int arg, int id) {
        this.a = id;
        this.b = target;
        this.d = extra;
        this.c = arg;
    }
}
