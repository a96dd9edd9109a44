/*
 * One class implements many single-method callback and factory interfaces, so one object can be
 * handed to unrelated APIs. The kind given at construction matters only in zza; every other method
 * behaves the same for all kinds. The methods share no mutable state, and none of them depends on
 * another being called first. Several of them only return fixed names, build new objects from
 * their arguments, or hand results to a profile store.
 */
package premium;

import D3.G_2;

import N0.h_2;
import N0.r_2;

import S1.F_2;

import android.content.Context;
import android.net.Uri;
import android.util.Log;

import c1.m_2;

import com.facebook.FacebookException;
import com.facebook.Profile;
import com.google.android.gms.internal.measurement.zzmz;
import com.google.android.gms.internal.measurement.zznk;
import com.google.android.gms.internal.measurement.zznx;
import com.google.android.gms.internal.measurement.zzpa;

import h3.t_2;
import h3.z_2;

import java.util.HashMap;
import java.util.concurrent.Executors;

import org.json.JSONObject;

public final class CompositeCallbacks implements B4.d_2, C4.a_2, D1.e_2, F_2, K6.f_2, R0.a_2, Z2.c_2, l4.a_2, j2.b_2, z_2 {
    public final int kind;

    public CompositeCallbacks(int kind) {
        this.kind = kind;
    }

    /**
     * Each kind from 18 to 28 reads a different static value from the measurement classes, and any
     * other kind falls through to zzax. Kinds 19, 24 and 26 narrow their value to int before
     * boxing.
     */
    @Override
    public Object zza() {
        switch (this.kind) {
            case 18:
                return zznx.zzc();
            case 19:
                return (int) zzmz.zzaf();
            case 20:
                return zzmz.zzy();
            case 21:
                return zzmz.zzr();
            case 22:
                return zzmz.zzo();
            case 23:
                return zzmz.zzam();
            case 24:
                return (int) zzmz.zzg();
            case 25:
                return zzpa.zzf();
            case 26:
                return (int) zzpa.zzc();
            case 27:
                return zznk.zze();
            case 28:
                return zzmz.zzw();
            default:
                return zzmz.zzax();
        }
    }

    /**
     * The first argument sets a deadline one hour ahead, since 3600000 ms is 60 minutes. The other
     * values are fixed, so each call yields an equivalent policy apart from that timestamp.
     */
    public static B4.c_2 defaultRetryPolicy(t_2 provider) {
        m_2 m_2Var = new m_2(8);
        B4.b_2 b_2Var = new B4.b_2(true, false, false);
        return new B4.c_2(System.currentTimeMillis() + 3600000, m_2Var, b_2Var, 10.0d, 1.2d, 60);
    }

    @Override 
    public void c(FacebookException facebookException) {
        Log.e("Profile", U6.g_2.k(facebookException, "Got unexpected exception: "));
    }

    @Override 
    public String d() {
        return "refresh_access_token";
    }

    @Override 
    public void e(JSONObject jSONObject) {
        String optString = jSONObject == null ? null : jSONObject.optString("id");
        if (optString == null) {
            Log.w("Profile", "No user ID returned on Me request");
            return;
        }
        String optString2 = jSONObject.optString("link");
        // Passing null as the fallback means an absent picture yields a null Uri rather than a
        // parsed empty string.
        String optString3 = jSONObject.optString("profile_picture", null);
        Profile profile = new Profile(optString, jSONObject.optString("first_name"), jSONObject.optString("middle_name"), jSONObject.optString("last_name"), jSONObject.optString("name"), optString2 != null ? Uri.parse(optString2) : null, optString3 != null ? Uri.parse(optString3) : null);
        // The new profile is handed to the shared store on D1.g_2.f with a true flag.
        D1.g_2.f.g().a(profile, true);
    }

    // Collapses repeated runs of frames, keeping at most a few copies of each run.
    @Override 
    public StackTraceElement[] g(StackTraceElement[] stackTraceElementArr) {
        // Maps each frame to the last index where it was seen, which gives the length of a
        // candidate repeating run.
        HashMap hashMap = new HashMap();
        StackTraceElement[] stackTraceElementArr2 = new StackTraceElement[stackTraceElementArr.length];
        int i = 0;
        int i2 = 1;
        int i3 = 0;
        while (i < stackTraceElementArr.length) {
            StackTraceElement stackTraceElement = stackTraceElementArr[i];
            Integer num = (Integer) hashMap.get(stackTraceElement);
            int next = i;
            boolean repeated = false;
            if (num != null) {
                int intValue = num.intValue();
                int i4 = i - intValue;
                // A run of length i4 counts as repeated only if a full copy fits in the array and
                // matches the previous copy frame by frame.
                if (i + i4 <= stackTraceElementArr.length) {
                    int i5 = 0;
                    while (true) {
                        if (i5 >= i4) {
                            int intValue2 = i - num.intValue();
                            // i2 counts consecutive copies, so a run is emitted at most ten times
                            // including its first occurrence; further copies are skipped. For
                            // example A B A B A B keeps all six frames, because only two repeats
                            // follow.
                            if (i2 < 10) {
                                System.arraycopy(stackTraceElementArr, i, stackTraceElementArr2, i3, intValue2);
                                i3 += intValue2;
                                i2++;
                            }
                            // Jump to the last frame of the matched copy, so the loop resumes
                            // right after it.
                            next = i + intValue2 - 1;
                            repeated = true;
                            break;
                        } else if (!stackTraceElementArr[intValue + i5].equals(stackTraceElementArr[i + i5])) {
                            break;
                        } else {
                            i5++;
                        }
                    }
                }
            }
            if (!repeated) {
                stackTraceElementArr2[i3] = stackTraceElementArr[i];
                i3++;
                // A frame that starts no repeat resets the copy counter for the next run.
                i2 = 1;
            }
            hashMap.put(stackTraceElement, Integer.valueOf(i));
            i = next + 1;
        }
        StackTraceElement[] stackTraceElementArr3 = new StackTraceElement[i3];
        System.arraycopy(stackTraceElementArr2, 0, stackTraceElementArr3, 0, i3);
        // The input array itself is returned when nothing was dropped, so callers get a new array
        // only when frames were removed.
        return i3 < stackTraceElementArr.length ? stackTraceElementArr3 : stackTraceElementArr;
    }

    @Override 
    public R0.b_2 a(h_2 configuration) {
        String name = (String) configuration.d;
        r_2 callback = (r_2) configuration.e;
        Context context = (Context) configuration.c;
        boolean flag = configuration.b;
        return new androidx.sqlite.db.framework.d_2(context, name, callback, flag);
    }

    @Override 
    public Object get() {
        // Each call creates a new single-thread executor.
        return new W2.a_2(Executors.newSingleThreadExecutor(), 2);
    }

    @Override 
    public B4.c_2 b(t_2 provider, JSONObject jSONObject) {
        return defaultRetryPolicy(provider);
    }

    @Override 
    public void h(j4.b_2 b_2Var) {
    }

    @Override 
    public String i() {
        return "ig_refresh_token";
    }

    @Override 
    public G_2 f(Context context, String str, Z2.b_2 versions) {
        G_2 result = new G_2();
        result.a = versions.d(context, str);
        result.b = versions.e(context, str, true);
        // The result is 0 when both versions are 0, -1 when a is at least b, and 1 otherwise. For
        // example a=3, b=5 gives 1, while a=2, b=2 gives -1.
        result.c = (result.a == 0 && result.b == 0) ? 0 : result.a >= result.b ? -1 : 1;
        return result;
    }
}
