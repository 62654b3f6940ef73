/*
 * Receives the outcome of a Retrofit call that yields a CurrenciesResponse and ignores it, since
 * both the failure and the response handlers have empty bodies.
 */
package com.telbeno.wac.moneymanager;

import com.telbeno.wac.model.currency.CurrenciesResponse;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

class CurrenciesCallback implements Callback<CurrenciesResponse> {

    @Override
    public void onFailure(Call<CurrenciesResponse> call, Throwable t) {
    }

    @Override
    public void onResponse(Call<CurrenciesResponse> call, Response<CurrenciesResponse> response) {
    }
}
