package billing;

import adquery.HelpBinding;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.WebView;
import android.widget.ImageView;

import cloudapp.CloudApp;
import cloudapp.CloudAppOptions;

import com.google.android.gms.ads.internal.util.client.zzm;
import com.google.android.gms.ads.internal.zzt;
import com.google.android.gms.common.internal.z_2;
import com.google.android.gms.internal.ads.zzaxd;
import com.google.android.gms.internal.ads.zzaxe;
import com.google.android.gms.internal.ads.zzbfx;
import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;
import com.google.protobuf.V_2;

import java.io.UnsupportedEncodingException;
import java.net.URL;
import java.util.Set;
import java.util.TreeMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

import storagepath.StoragePaths;

import storageuri.StorageUriParser;

public final class RemoteFetchTask extends AsyncTask {
    public static final int KIND_CONFIG = 0;
    public final int kind;
    public Object target;

    public RemoteFetchTask() {
        this.kind = 0;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                CloudApp app = CloudApp.getInstance();
                app.checkNotDeleted();
                CloudAppOptions options = app.options;
                String bucket = options.storageBucket;
                FirebaseStorage storage;
                if (bucket == null) {
                    storage = FirebaseStorage.a(app, null);
                } else {
                    try {
                        app.checkNotDeleted();
                        storage = FirebaseStorage.a(app, StorageUriParser.parse("gs://" + options.storageBucket));
                    } catch (UnsupportedEncodingException e) {
                        Log.e("FirebaseStorage", "Unable to parse bucket:".concat(bucket), e);
                        throw new IllegalArgumentException("The storage Uri could not be parsed.");
                    }
                }
                String bucketName = storage.d;
                boolean bucketMissing = TextUtils.isEmpty(bucketName);
                if (bucketMissing) {
                    throw new IllegalStateException("FirebaseApp was not initialized with a bucket name.");
                }
                Uri rootUri = new Uri.Builder().scheme("gs").authority(bucketName).path("/").build();
                z_2.j(rootUri, "uri must not be null");
                z_2.a("The supplied bucketname does not match the storage bucket of the current instance.", bucketMissing || rootUri.getAuthority().equalsIgnoreCase(bucketName));
                z_2.a("childName cannot be null or empty", !TextUtils.isEmpty("upgrade_data_v2/products_v01.data"));
                String productsPath = StoragePaths.encode(StoragePaths.normalize("upgrade_data_v2/products_v01.data"));
                Uri.Builder productsUriBuilder = rootUri.buildUpon().appendEncodedPath(productsPath);
                StorageReference productsRef = new StorageReference(productsUriBuilder.build(), storage);
                z_2.a("childName cannot be null or empty", !TextUtils.isEmpty("upgrade_data_v2/pubkey_v01.data"));
                String pubKeyPath = StoragePaths.encode(StoragePaths.normalize("upgrade_data_v2/pubkey_v01.data"));
                Uri.Builder pubKeyUriBuilder = rootUri.buildUpon().appendEncodedPath(pubKeyPath);
                StorageReference pubKeyRef = new StorageReference(pubKeyUriBuilder.build(), storage);
                // products first, then the public key; both end up in the loader
                productsRef.a().addOnSuccessListener(new ProductConfigLoader(this, pubKeyRef, 0)).addOnFailureListener(new ConfigFailureListener());
                return null;
            case 1:
                Bitmap bitmap = null;
                try {
                    bitmap = BitmapFactory.decodeStream(new URL(((String[]) params)[0]).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            default:
                zzt adView = (zzt) this.target;
                try {
                    adView.v = (zzaxd) adView.c.get(1000L, TimeUnit.MILLISECONDS);
                } catch (InterruptedException | ExecutionException e) {
                    zzm.zzk("", e);
                } catch (TimeoutException e) {
                    zzm.zzk("", e);
                }
                Uri.Builder builder = new Uri.Builder();
                builder.scheme("https://").appendEncodedPath((String) zzbfx.zzd.zze());
                HelpBinding helpBinding = adView.e;
                builder.appendQueryParameter("query", (String) helpBinding.query);
                builder.appendQueryParameter("pubId", (String) helpBinding.publisherId);
                builder.appendQueryParameter("mappver", (String) helpBinding.appVersion);
                TreeMap extraParameters = (TreeMap) helpBinding.extraParameters;
                for (String key : (Set<String>) extraParameters.keySet()) {
                    builder.appendQueryParameter(key, (String) extraParameters.get(key));
                }
                Uri adUri = builder.build();
                zzaxd adDataProcessor = adView.v;
                if (adDataProcessor != null) {
                    try {
                        adUri = adDataProcessor.zzb(adUri, adView.d);
                    } catch (zzaxe e) {
                        zzm.zzk("Unable to process ad data", e);
                    }
                }
                return V_2.h(adView.zzq(), "#", adUri.getEncodedQuery());
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (this.kind) {
            case 1:
                Bitmap bitmap = (Bitmap) result;
                ImageView imageView = (ImageView) this.target;
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    break;
                } else {
                    imageView.setImageResource(R.drawable.ic_user);
                    break;
                }
            case 2:
                String url = (String) result;
                WebView webView = ((zzt) this.target).f;
                if (webView != null && url != null) {
                    webView.loadUrl(url);
                    break;
                }
                break;
            default:
                super.onPostExecute(result);
                break;
        }
    }

    public RemoteFetchTask(ImageView imageView) {
        this.kind = 1;
        this.target = imageView;
    }

    public RemoteFetchTask(zzt adView) {
        this.kind = 2;
        this.target = adView;
    }
}
