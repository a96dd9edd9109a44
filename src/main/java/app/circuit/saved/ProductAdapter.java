/*
 * Feeds a RecyclerView with one of two row kinds chosen by which constructor ran: a String array
 * of saved-circuit names, or a list of ProductInfo purchase offers. viewType, fixed at
 * construction, drives counting, holder creation and binding, and items is cast back to the
 * matching type in each. Product rows format the price, split it into whole and fractional text,
 * and attach a buy listener; any exception while binding is logged to Crashlytics and the row
 * collapses to an error message.
 */
package app.circuit.saved;

import almetix.haze.rensator.R;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBindings;


import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;

import almetix.haze.commons.billing.PackageProvider;
import almetix.haze.commons.ui.UpgradeFragment;

import java.text.DecimalFormat;
import java.util.ArrayList;

import app.billing.ProductViewHolder;
import app.billing.ProductItemBinding;
import app.billing.UpgradeResultListener;
import app.billing.BuyButtonListener;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import billing.ProductInfo;

public final class ProductAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
  /**
   * 0 for saved circuits, 1 for products; every switch treats any value other than 0 as products.
   */
  public final int viewType;
  /**
   * A String[] or an ArrayList of ProductInfo depending on viewType; held as Object, so a mismatch
   * fails only at the casts.
   */
  public final Object items;
  public Object listener;
  public Object provider;
  /**
   * Product mode; listener and provider are kept for the buy buttons and the price source.
   */
  public ProductAdapter(ArrayList items, UpgradeResultListener listener,  PackageProvider provider) {
    this.viewType = 1;
    this.items = items;
    this.listener = listener;
    this.provider = provider;

    UpgradeFragment.appendLog("creating adapter for "+ items.size()+"products");
  }
  /**
   * Saved-circuit mode; listener and provider stay null.
   */
  public ProductAdapter(String[] items) {
    this.viewType = 0;
    this.items = items;
  }
  @Override
  public final int getItemCount() {
    switch (viewType) {
      case 0:
        return ((String[]) items).length; default:
        return ((ArrayList) items).size();
    }
  }
  @Override
  public final void onBindViewHolder(RecyclerView.ViewHolder holder, int index) {
    switch (viewType) {
      case 0:
        SavedCircuitHolder savedHolder = ((SavedCircuitHolder) holder);
        String savedItem = ((String[]) items)[index];
        savedHolder.getNameView().setText(savedItem);
        savedHolder.getDeleteButton().setTag(index);
        return;
      default:
        ProductViewHolder productHolder = ((ProductViewHolder) holder);
        ArrayList<ProductInfo> productInfos = ((ArrayList<ProductInfo>) items);
        try {
          productHolder.binding.thirdLayout.setText(productInfos.get(index).title);
          productHolder.binding.syncEngine.setText(productInfos.get(index).description);
          double price;
          // For the GOOGLE_PLAY provider the price comes in micros with the store's currency code;
          // other providers use ProductInfo.price and a fixed USD label.
          boolean isGooglePlay = (provider == PackageProvider.GOOGLE_PLAY);
          if (isGooglePlay) {
            // E.g. 1990000 micros divides to 1.99.
            price = ((double) (productInfos.get(index).skuDetails.getPriceAmountMicros()) / 1000000.0d);
            productHolder.binding.secondLayout.setText(productInfos.get(index).skuDetails.getPriceCurrencyCode());
          } else {
            price = productInfos.get(index).price;
            productHolder.binding.secondLayout.setText("USD");
          }
          // The #.00 pattern always prints two fraction digits and drops a zero integer part: 1.99
          // gives 1.99, 0.5 gives .50, 12 gives 12.00. The text is split at the '.' into
          // secondButton (1) and localStore (.99); if the locale's separator is not '.', the whole
          // string goes to secondButton and localStore is empty.
          String currentProductPrice = new DecimalFormat("#.00").format(price);
          int seperatorPosition = currentProductPrice.indexOf('.');
          if (seperatorPosition < 0) seperatorPosition = currentProductPrice.length();
          productHolder.binding.secondButton.setText(currentProductPrice.substring(0, seperatorPosition));
          productHolder.binding.localStore.setText(currentProductPrice.substring(seperatorPosition));
          productHolder.binding.firstButton.setOnClickListener(new BuyButtonListener(this, index));
          // The divider is hidden only on the last row.
          if (index == productInfos.size() - 1) {
            productHolder.binding.persistence.setVisibility(View.GONE);
          } else {
            productHolder.binding.persistence.setVisibility(View.VISIBLE);
          }
          // Every view is made visible again because a recycled holder may have been hidden by the
          // error branch.
          productHolder.binding.thirdLayout.setVisibility(View.VISIBLE);
          productHolder.binding.firstButton.setVisibility(View.VISIBLE);
          productHolder.binding.localStore.setVisibility(View.VISIBLE);
          productHolder.binding.secondLayout.setVisibility(View.VISIBLE);
          productHolder.binding.syncEngine.setVisibility(View.VISIBLE);
          productHolder.binding.secondButton.setVisibility(View.VISIBLE);
          UpgradeFragment.appendLog("item binded : "+productInfos.get(index).title);
        } catch (Exception e) {
          e.printStackTrace();
          FirebaseCrashlytics.getInstance().recordException(e);
          UpgradeFragment.appendLog("item bind error : "+e);
          productHolder.binding.thirdLayout.setVisibility(View.GONE);
          productHolder.binding.persistence.setVisibility(View.GONE);
          productHolder.binding.firstButton.setVisibility(View.GONE);
          productHolder.binding.localStore.setVisibility(View.GONE);
          productHolder.binding.secondLayout.setVisibility(View.GONE);
          productHolder.binding.secondButton.setVisibility(View.GONE);
          String errorText = "Unable to load package data: "+ e.getMessage() + "\nPlease report to developer";
          productHolder.binding.syncEngine.setText(errorText);
        }
    }
  }
  @Override
  public final RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int variant) {
    View productView;
    int id;
    // The variant argument is ignored; the adapter-wide viewType alone decides the layout.
    switch (viewType) {
      case 0:
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.dialog_load_circuit_item, parent, false);
        return new SavedCircuitHolder(view, this);
      default:
        LayoutInflater productInflater = LayoutInflater.from(parent.getContext());
        productView = productInflater.inflate(R.layout.item_product, parent, false);
        id = R.id.btn_subscribe;
        // Each required child is looked up in turn; the first missing one breaks out of the switch
        // with id still holding its resource id.
        Button donateButton = (Button) ViewBindings.findChildViewById(productView, id);
        if (donateButton == null) {
          break;
        }

        id = R.id.divider;
        View divider = ViewBindings.findChildViewById(productView, id);
        if (divider == null) {
          break;
        }

        id = R.id.textCents;
        TextView localValue = (TextView) ViewBindings.findChildViewById(productView, id);
        if (localValue == null) {
          break;
        }

        id = R.id.textDescription;
        TextView packageInfo = (TextView) ViewBindings.findChildViewById(productView, id);
        if (packageInfo == null) {
          break;
        }

        id = R.id.textPriceAmount;
        TextView wholeValue = (TextView) ViewBindings.findChildViewById(productView, id);
        if (wholeValue == null) {
          break;
        }

        id = R.id.textPriceCurrency;
        TextView divider1 = (TextView) ViewBindings.findChildViewById(productView, id);
        if (divider1 == null) {
          break;
        }

        id = R.id.textProductTitle;
        TextView summaryDonation = (TextView) ViewBindings.findChildViewById(productView, id);
        if (summaryDonation == null) {
          break;
        }
        // Assumes the inflated root is a ConstraintLayout; the cast fails otherwise.
        ConstraintLayout constraintLayout = ((ConstraintLayout) productView);

        ProductItemBinding binding = new ProductItemBinding(constraintLayout, donateButton, divider, localValue, packageInfo, wholeValue, divider1, summaryDonation);

        ProductViewHolder holder = new ProductViewHolder(constraintLayout);
        holder.binding = binding;
        return holder;
    }
    // Reached only through a break above, so id names the first child that was not found.
    String missingId = productView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
