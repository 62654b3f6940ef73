/*
 * Shows each currency as a RecyclerView row reading "symbol - name" and reports a tapped row to
 * the listener given at construction. onCreateViewHolder inflates the row layout, and the view
 * holder finds its title TextView. onBindViewHolder fills that text and attaches a click handler
 * that passes the title view, the currency id and the shown text back.
 */
package com.telbeno.wac.settings.profile;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.telbeno.wac.R;
import com.telbeno.wac.model.currency.Currency;

import java.util.ArrayList;
import java.util.List;

public class CurrencyAdapter extends RecyclerView.Adapter<CurrencyAdapter.CurrencyViewHolder>{

  private Context context;
  private List<Currency> currencies = new ArrayList<>();



  private OnCurrencySelectedListener listener;
  /**
   * onSelected receives the row's title view, the currency id and the full row text ("symbol -
   * name"), not the bare currency name.
   */
  public interface OnCurrencySelectedListener{
    void onSelected(View view, String id, String name);
  }

  /**
   * Keeps the caller's list object itself rather than a copy, so the empty list the field starts
   * with is replaced, and later changes to the caller's list appear after a notify call.
   */
  public CurrencyAdapter(List<Currency> currencies, Context context, OnCurrencySelectedListener listener) {
    this.currencies = currencies;
    this.context = context;
    this.listener = listener;
  }


  @Override
  public void onBindViewHolder(final CurrencyViewHolder holder, int position) {


    holder.title.setText(currencies.get(position).getSymbol()+" - "+currencies.get(position).getName());


    // The position is captured when the row is bound, so a tap reports whatever currency sat at
    // that index at bind time.
    holder.title.setOnClickListener(view -> onItemClicked(holder,position,view));
  }

  private void onItemClicked(CurrencyViewHolder holder, int position, View view) {
    // With no listener, taps do nothing.
    if (listener!=null){
                listener.onSelected(
                    holder.title,
                    currencies
                        .get(position)
                        .getId(),
                    holder.title.getText().toString());
    }
  }

  @Override
  public CurrencyViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.custom_currency_list_item, parent, false);
    return new CurrencyViewHolder(v);
  }

  @Override
  public int getItemCount() {
    return currencies.size();
  }

  public class CurrencyViewHolder  extends RecyclerView.ViewHolder {

    public TextView title;

    public CurrencyViewHolder(View itemView) {
      super(itemView);
      title = itemView.findViewById(R.id.txtTitle);

    }
  }
}
