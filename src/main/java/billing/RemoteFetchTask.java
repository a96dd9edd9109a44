/*
 * Background task with two modes, picked by the constructor. The no-argument form (kind 0) starts
 * the Firebase Storage download chain for the billing config. The ImageView form (kind 1)
 * downloads an image from a URL. The target field holds the DocumentFilter or the ImageView to
 * match.
 */
package billing;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.widget.ImageView;

import almetix.haze.rensator.R;

import com.google.firebase.storage.FirebaseStorage;
import com.google.firebase.storage.StorageReference;

import java.net.URL;

public final class RemoteFetchTask extends AsyncTask {
    public static final int KIND_CONFIG = 0;
    public final int kind;
    /**
     * DocumentFilter for kind 0, read by ProductConfigLoader; ImageView for kind 1.
     */
    public Object target;

    public RemoteFetchTask() {
        this.kind = 0;
    }

    @Override
    public final Object doInBackground(Object[] params) {
        switch (this.kind) {
            case 0:
                // Only registers async listeners and returns null at once. The real results arrive
                // through ProductConfigLoader, so onPostExecute does nothing for this kind.
                StorageReference rootRef = FirebaseStorage.getInstance().getReference();
                StorageReference productsRef = rootRef.child("upgrade_data_v2/products_v01.data");
                StorageReference pubKeyRef = rootRef.child("upgrade_data_v2/pubkey_v01.data");
                // products first, then the public key; both end up in the loader
                productsRef.getBytes(1048576L).addOnSuccessListener(new ProductConfigLoader(this, pubKeyRef, 0)).addOnFailureListener(new ConfigFailureListener());
                return null;
            case 1:
                Bitmap bitmap = null;
                try {
                    // params[0] must be a URL string; any failure leaves bitmap null.
                    bitmap = BitmapFactory.decodeStream(new URL((String) params[0]).openStream());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return bitmap;
            default:
                return null;
        }
    }

    @Override
    public void onPostExecute(Object result) {
        switch (this.kind) {
            case 1:
                Bitmap bitmap = (Bitmap) result;
                ImageView imageView = (ImageView) this.target;
                // A null bitmap, from a failed download or decode, shows the ic_user placeholder
                // instead.
                if (bitmap != null) {
                    imageView.setImageBitmap(bitmap);
                    break;
                } else {
                    imageView.setImageResource(R.drawable.ic_user);
                    break;
                }
            default:
                super.onPostExecute(result);
                break;
        }
    }

    public RemoteFetchTask(ImageView imageView) {
        this.kind = 1;
        this.target = imageView;
    }
}
