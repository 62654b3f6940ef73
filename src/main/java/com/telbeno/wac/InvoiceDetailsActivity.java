/*
 * Shows an invoice layout and binds twelve views to fields through ButterKnife: eleven text views
 * and one logo image. This class writes nothing into them, so they show whatever the layout
 * defines.
 */
package com.telbeno.wac;

import android.os.Bundle;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.telbeno.wac.dashboard.WacBaseActivity;

public class InvoiceDetailsActivity extends WacBaseActivity {

  @BindView(R.id.subTotalId)
  TextView subTotal;
  @BindView(R.id.amountId)
  TextView amount;
  @BindView(R.id.vatId)
  TextView vat;
  @BindView(R.id.taxIdTv)
  TextView taxNumber;
  @BindView(R.id.addressTvId)
  TextView addressTv;
  @BindView(R.id.gmailIdTv)
  TextView gmailTv;
  @BindView(R.id.invoiceIdTv)
  TextView invoiceTv;
  @BindView(R.id.dateTvId)
  TextView dateTv;
  @BindView(R.id.logoId)
  ImageView logo;
  @BindView(R.id.descriptionId)
  TextView description;
  @BindView(R.id.servicePeriodId)
  TextView servicePeriod;
  @BindView(R.id.totalAmountId)
  TextView totalAmount;

  @Override
  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_invoice_details);
    // bind must follow setContentView, because the views are looked up in the layout that was just
    // set.
    ButterKnife.bind(this);
  }
}
