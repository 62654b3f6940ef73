package com.telbeno.wac.moneymanager;

import com.telbeno.wac.model.currency.CurrenciesResponse;

import rm.b_2;
import rm.d_2;
import rm.s_2;

class CurrenciesCallback implements d_2<CurrenciesResponse> {

    /**
     * Both outcomes of the currencies request are ignored; nothing happens either way.
     */
    @Override
    public void a(b_2<CurrenciesResponse> call, Throwable t) {
    }

    @Override
    public void b(b_2<CurrenciesResponse> call, s_2<CurrenciesResponse> response) {
    }
}
