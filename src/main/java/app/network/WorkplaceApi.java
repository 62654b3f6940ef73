/*
 * Declares, as a Retrofit service interface, the HTTP requests the app makes to its backend for
 * users, workplaces, rotas, tracked hours, payslips, invoices, money details, subscriptions,
 * documents and pay disputes. Retrofit generates the implementation at runtime and resolves each
 * relative path against the base URL of the Retrofit instance that creates it, so these paths,
 * none of which starts with a slash, keep that base URL's own path prefix. Every method only
 * returns a Call: nothing is sent until the caller runs execute or enqueue, and a Call runs once,
 * so a retry needs clone. Request data takes one of four shapes, chosen by annotations:
 * form-encoded fields, query parameters, a caller-built request body, or multipart parts. Many
 * paths are shared by several methods that differ only in which keys they fill, and a null field
 * or query argument is left out of the request rather than sent empty.
 */
package app.network;

import com.telbeno.wac.model.ExportReportResponse;
import com.telbeno.wac.model.Login;
import com.telbeno.wac.model.Logout;
import com.telbeno.wac.model.NewTokenResponse;
import com.telbeno.wac.model.OtpTokenResponse;
import com.telbeno.wac.model.PayDayDetailResponse;
import com.telbeno.wac.model.PayslipDeeplinkResponse;
import com.telbeno.wac.model.ReferralCountResponse;
import com.telbeno.wac.model.Registration;
import com.telbeno.wac.model.VersionUpdateResponse;
import com.telbeno.wac.model.cms.CMSPagesResponse;
import com.telbeno.wac.model.contactus.ContactusResponse;
import com.telbeno.wac.model.currency.CurrenciesResponse;
import com.telbeno.wac.model.document.DocumentFolderResponse;
import com.telbeno.wac.model.document.DocumentFoldersResponse;
import com.telbeno.wac.model.feedback.FeedbackResponse;
import com.telbeno.wac.model.feedbackcategories.FeedbackCategoriesResponse;
import com.telbeno.wac.model.gift.GiftResponse;
import com.telbeno.wac.model.grace.GracePeriodResponse;
import com.telbeno.wac.model.home.HomeResponse;
import com.telbeno.wac.model.home.HomeScreenPopupResponse;
import com.telbeno.wac.model.industry.IndustriesResponse;
import com.telbeno.wac.model.industry.IndustryResponse;
import com.telbeno.wac.model.invoice.InvoiceAddressResponse;
import com.telbeno.wac.model.invoice.InvoiceResponse;
import com.telbeno.wac.model.job.JobResponse;
import com.telbeno.wac.model.job.JobsResponse;
import com.telbeno.wac.model.legalHub.DisputeResponse;
import com.telbeno.wac.model.money.MoneyCalendarResponse;
import com.telbeno.wac.model.money.MoneyDetailResponse;
import com.telbeno.wac.model.money.OneOffResponse;
import com.telbeno.wac.model.money.PayDayIconsResponse;
import com.telbeno.wac.model.money.RecurringPaymentResponse;
import com.telbeno.wac.model.money.RecurringPaymentTypesResponse;
import com.telbeno.wac.model.money.RecurringPaymentsResponse;
import com.telbeno.wac.model.payday.PayDayFlowResponse;
import com.telbeno.wac.model.payday.PayDayResponse;
import com.telbeno.wac.model.paymentinterval.PaymentHistoryResponse;
import com.telbeno.wac.model.payslip.PayCycleResponse;
import com.telbeno.wac.model.payslip.PayslipListResponse;
import com.telbeno.wac.model.payslip.PayslipUpdateResponse;
import com.telbeno.wac.model.quickAddRecord.ExcelDownloadResponse;
import com.telbeno.wac.model.quickAddRecord.ExcelUploadResponse;
import com.telbeno.wac.model.review.ReviewResponse;
import com.telbeno.wac.model.rotaBreak.AddRotaBreakResponse;
import com.telbeno.wac.model.rotumnotifications.RotumNotificationsResponse;
import com.telbeno.wac.model.shareRota.RotaShareResponse;
import com.telbeno.wac.model.staticdata.StaticDataResponse;
import com.telbeno.wac.model.subscription.CouponCode;
import com.telbeno.wac.model.subscription.PromocodeResponse;
import com.telbeno.wac.model.subscription.SubscriptionsResponse;
import com.telbeno.wac.model.subscriptionsancellationreasons.SubscriptionCancellationResponse;
import com.telbeno.wac.model.thanks.ThanksMessagesResponse;
import com.telbeno.wac.model.trackhours.CheckInResponse;
import com.telbeno.wac.model.trackhours.ShiftBreakResponse;
import com.telbeno.wac.model.trackhours.TrackHourResponse;
import com.telbeno.wac.model.trackhours.TrackHoursResponse;
import com.telbeno.wac.model.widget.PaySlipWidgetResponse;
import com.telbeno.wac.model.widget.RecordsWidgetResponse;
import com.telbeno.wac.model.widget.RotaWidgetResponse;
import com.telbeno.wac.model.workplace.CreateWeeklyRotaResponse;
import com.telbeno.wac.model.workplace.CustomRotaCreateResponse;
import com.telbeno.wac.model.workplace.CustomRotaResponse;
import com.telbeno.wac.model.workplace.RotaWithoutHolidayResponse;
import com.telbeno.wac.model.workplace.WeeklyRotaListResponse;
import com.telbeno.wac.model.workplace.WorkplaceResponse;
import com.telbeno.wac.model.workplace.WorkplacesResponse;

import java.util.HashMap;
import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;
import okhttp3.ResponseBody;

import retrofit2.Call;

import retrofit2.http.Body;
import retrofit2.http.DELETE;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.Part;
import retrofit2.http.Path;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;
import retrofit2.http.Url;

/**
 * Holds no state and no logic; each method's annotations alone define its request, so changing a
 * path string or a field key here changes what the server receives for every caller of that
 * method. Requests to one path are spread across the file, so search by path string before adding
 * another method for it.
 */
public interface WorkplaceApi {

    //POST
    @POST("reviews.json")
    Call<ReviewResponse> createReview(@Body RequestBody body);

    @POST("gifts.json")
    Call<GiftResponse> createGift(@Body RequestBody body);

    @FormUrlEncoded
    @POST("registrations.json")
    Call<Registration> createRegistration(@Field("user[phone]")String phone);

    /**
     * Any of the three subscription fields left null is dropped from the form; subscribe further
     * down posts to the same path with purchase_token in place of plan_id.
     */
    @FormUrlEncoded
    @POST("subscription.json")
    Call<SubscriptionsResponse> createSubscription(@Field("subscription[plan_id]")String planId, @Field("subscription[start_date]")String startDate, @Field("subscription[package_id]") String packageId);

    /**
     * Takes no arguments, and a POST must carry a body, so Retrofit sends an empty one. Its reply
     * is parsed as SubscriptionsResponse, while getGracePeriod reads a GracePeriodResponse from a
     * separate GET path.
     */
    @POST("subscription/grace_period.json")
    Call<SubscriptionsResponse> requestGracePeriod();

    /**
     * Sends the code as a single form field; getPlansAsPerCoupon looks up plans for a code through
     * a GET query parameter instead.
     */
    @FormUrlEncoded
    @POST("coupons.json")
    Call<PromocodeResponse> createCoupon(@Field("coupon[code]")String couponCode);

    /**
     * Either reason may be null and is then left out; with both null the call is still a valid
     * POST with an empty form.
     */
    @FormUrlEncoded
    @POST("subscription/cancel.json")
    Call<SubscriptionsResponse> cancelSubscription(@Field("subscription[cancel_reason_id]")String cancelId, @Field("subscription[cancellation_reason]")String cancelReason);

    /**
     * This path has no .json suffix, unlike most here, so the request goes to the bare path; all
     * three fields nest under subscription_cancellation_reasons.
     */
    @FormUrlEncoded
    @POST("subscription_cancellation_reasons")
    Call<SubscriptionCancellationResponse> createSubscriptionCancellationReason(@Field("subscription_cancellation_reasons[subscription_id]") String subscription_id, @Field("subscription_cancellation_reasons[cancellation_reason]") String cancellation_reason, @Field("subscription_cancellation_reasons[cancellation_reason_description]") String cancellation_reason_description);
    //POST END

    //GET
    @GET("document_folders.json")
    Call<DocumentFoldersResponse> getDocumentFolders();

    /**
     * Path values are percent-encoded by Retrofit, so the id must be passed raw, not already
     * encoded; a null id makes Retrofit throw while building the request.
     */
    @GET("workplaces/{work_place_id}/payslips.json")
    Call<PayslipListResponse> getWorkplacePayslips(@Path("work_place_id") String workplaceId);

    @GET("industries.json")
    Call<IndustriesResponse> getIndustries();

    /**
     * The industry id selects the job list; addJob further down posts a new job under the same
     * industry path.
     */
    @GET("industries/{industry_id}/jobs.json")
    Call<JobsResponse> getJobs(@Path("industry_id") String id);

    /**
     * Reads one track hour by id; deleteTrackHour and several PUT methods below address the same
     * resource.
     */
    @GET("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> getTrackHour(@Path("track_hours_id") String id);

    /**
     * This and the next method hit track_hour_reports; because null query arguments are dropped,
     * calling the next one with null start_date and end_date sends exactly this request.
     */
    @GET("workplaces/{work_place_id}/track_hour_reports.json")
    Call<TrackHoursResponse> getWorkplaceTrackRecords(@Path("work_place_id") String workplaceId, @Query("record_type") String recordType, @Query("type") String type, @Query("year") String year);

    /**
     * Adds a date window to the same report query; query values are percent-encoded by Retrofit,
     * so dates and types go in unencoded.
     */
    @GET("workplaces/{work_place_id}/track_hour_reports.json")
    Call<TrackHoursResponse> getWorkplaceTrackRecordsBetween(@Path("work_place_id") String workplaceId, @Query("record_type") String recordType, @Query("type") String type, @Query("year") String year, @Query("start_date") String start_date, @Query("end_date") String end_date);

    /**
     * Reads track_records rather than track_hour_reports, filtered by type and a date range but
     * with no record_type or year.
     */
    @GET("workplaces/{work_place_id}/track_records.json")
    Call<TrackHoursResponse> getWorkplaceTrackHours(@Path("work_place_id") String workplaceId, @Query("type") String type, @Query("start_date") String start_date, @Query("end_date") String end_date);

    /**
     * Returns the data for a weekly records widget of one workplace, parsed as
     * RecordsWidgetResponse.
     */
    @GET("workplaces/{workplace_id}/weekly_track_hours.json")
    Call<RecordsWidgetResponse> getWeeklyTrackHours(@Path("workplace_id") String workplaceId);

    /**
     * Its reply shares SubscriptionCancellationResponse with the POST to
     * subscription_cancellation_reasons.
     */
    @GET("cancel_reasons.json")
    Call<SubscriptionCancellationResponse> getCancelReason();

    /**
     * Filters a report across workplaces; workplace_ids is one string, so joining several ids into
     * it is up to the caller, and getTrackRecords further down sends the same query without the
     * date pair.
     */
    @GET("track_records/all_report.json")
    Call<TrackHoursResponse> getTrackHoursReport(@Query("record_type") String record_type,
                                                               @Query("type") String type,
                                                               @Query("year") String year,
                                                               @Query("workplace_ids") String workplace_ids,
                                                               @Query("start_date") String start_date,
                                                               @Query("end_date") String end_date);

    @GET("workplaces/{work_place_id}/reports/records.json")
    Call<ResponseBody> downloadRecordsReport(@Path("work_place_id") String workplaceId, @Query("start_date") String start_date, @Query("end_date") String end_date, @Query("file_type") String file_type, @Query("type") String type);

    /**
     * The same user.json path takes many form PUTs below, each returning the same Login reply
     * type.
     */
    @GET("user.json")
    Call<Login> getUser();

    @GET("user_addresses.json")
    Call<InvoiceAddressResponse> getUserAddress();

    /**
     * Reads addresses scoped to one workplace, while getUserAddress reads the user's; both parse
     * into InvoiceAddressResponse.
     */
    @GET("workplaces/{work_place_id}/workplace_addresses.json")
    Call<InvoiceAddressResponse> getWorkplaceAddress(@Path("work_place_id") String workplaceId);

    /**
     * Lists a workplace's invoices; createInvoice posts to the same path to add one.
     */
    @GET("workplaces/{work_place_id}/invoices.json")
    Call<InvoiceResponse> getInvoice(@Path("work_place_id") String workplaceId);

    /**
     * The argument named workplaceId fills the {invoice_id} segment, so the caller passes an
     * invoice id here.
     */
    @GET("invoices/{invoice_id}/download.json")
    Call<InvoiceResponse> downloadInvoice(@Path("invoice_id") String workplaceId);

    @GET("static_data.json")
    Call<StaticDataResponse> getStaticData();

    @GET("get_excel_url.json")
    Call<ExcelDownloadResponse> getExcelUrl();

    @GET("passwords/sms_token.json")
    Call<OtpTokenResponse> getSmsToken();

    /**
     * A null id is omitted from the query string rather than sent as an empty value.
     */
    @GET("thanks_messages.json")
    Call<ThanksMessagesResponse> getThanksMessages(@Query("industry_id") String industryId, @Query("job_id") String jobId);

    @GET("contact_us.json")
    Call<ContactusResponse> getContactUsInfo();


    /**
     * The next two methods call this same endpoint with extra query parameters; left null, those
     * parameters vanish and the request matches this one.
     */
    @GET("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> getWorkplaceDetail(@Path("work_place_id") String id);

    /**
     * Narrows the workplace detail to a rota date range; each date is sent only when non-null.
     */
    @GET("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> getWorkplaceDetailForRota(@Path("work_place_id") String id, @Query(value = "rota_start_date") String rotaStartDate, @Query(value="rota_end_date") String rotaEndDate);

    /**
     * Adds request_type to the rota range query; query parameters appear in the URL in the order
     * of the method's parameters.
     */
    @GET("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> getWorkplaceDetailForRequest(@Path("work_place_id") String id, @Query(value = "rota_start_date") String rotaStartDate, @Query(value="rota_end_date") String rotaEndDate,@Query(value="request_type") String request_type);

    @GET("workplaces/{workplaces_id}/get_paydate_cycle.json")
    Call<PayCycleResponse> getPaydateCycle(@Path("workplaces_id") String id, @QueryMap Map<String,String> options);


    /**
     * Same map rules as getPaydateCycle, sent to the get_pay_cycle_dates path.
     */
    @GET("workplaces/{workplaces_id}/get_pay_cycle_dates.json")
    Call<PayCycleResponse> getPayCycleDates(@Path("workplaces_id") String id, @QueryMap Map<String,String> options);



    /**
     * Reads the money detail that updateMoneyDetail and the allowance updates below change.
     */
    @GET("user/money_detail.json")
    Call<MoneyDetailResponse> moneyDetail();


    @GET("user/payday_detail.json")
    Call<PayDayDetailResponse> getPayDayDetail();

    @GET("subscription/get_grace_period.json")
    Call<GracePeriodResponse> getGracePeriod();

    /**
     * The reply type is shared with putPayslip, updatePayslip and deletePayslip on the same
     * payslips path.
     */
    @GET("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> getPayslipDetail(@Path("payslip_id") String id);

    /**
     * The count goes as a string query value; a null count is left out of the URL.
     */
    @GET("user/upcoming_rota.json")
    Call<RotaWidgetResponse> getUpcomingRota(@Query(value = "count") String count);

    /**
     * Three methods read app_subscription.json; a null promo_code makes getAppSubscriptionForPromo
     * send the same request as getAppSubscriptionForPlan, and a null plan_type there matches this
     * one.
     */
    @GET("app_subscription.json")
    Call<SubscriptionsResponse> getAllSubscriptions();

    @GET("app_subscription.json")
    Call<SubscriptionsResponse> getAppSubscriptionForPlan(@Query("plan_type") String plan_type);

    @GET("app_subscription.json")
    Call<SubscriptionsResponse> getAppSubscriptionForPromo(@Query("promo_code") String promo_code,@Query("plan_type") String plan_type);

    @GET("recurring_payments.json")
    Call<RecurringPaymentsResponse> getRecurringPayments();

    /**
     * The id fills {recurring_payment_id}; deleteRecurringPayment and updateRecurringPayment
     * address the same resource under the name payment_id.
     */
    @GET("recurring_payments/{recurring_payment_id}.json")
    Call<RecurringPaymentResponse> getRecurringPaymentDetail(@Path("recurring_payment_id") String id);

    @GET("recurring_payment_types.json")
    Call<RecurringPaymentTypesResponse> getRecurringPaymentTypes();
    //GET END

    @GET("user/check_in.json")
    Call<CheckInResponse> checkIn();

    /**
     * With a null workplace id the query is dropped and the request equals checkIn.
     */
    @GET("user/check_in.json")
    Call<CheckInResponse> checkInWithWorkplace(@Query(value = "workplace_id") String workplaceId);

    /**
     * The invoice folder index is parsed as a workplace list, the same type getWorkplaces returns.
     */
    @GET("invoices_folder_index.json")
    Call<WorkplacesResponse> getInvoicesFolderIndex();


    @GET("workplaces.json")
    Call<WorkplacesResponse> getWorkplaces();

    //GET
    @GET("user_pay_disputes.json")
    Call<DisputeResponse> Disputes();
    //GET END

    //DELETE

    @DELETE("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> deleteWorkplace(@Path("work_place_id") String workplaceId);

    /**
     * Unlike deleteWorkplace, this uses a permanent_delete sub-path and parses the reply as the
     * workplace list rather than one workplace.
     */
    @DELETE("workplaces/{workplace_id}/permanent_delete.json")
    Call<WorkplacesResponse> deleteWorkplacePermanently(@Path("workplace_id") String workplaceId);

    @DELETE("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> deleteTrackHour(@Path("track_hours_id") String id);

    @DELETE("recurring_payments/{payment_id}.json")
    Call<RecurringPaymentResponse> deleteRecurringPayment(@Path("payment_id") String id);

    @DELETE("invoices/{invoice_id}.json")
    Call<InvoiceResponse> deleteInvoice(@Path("invoice_id") String id);

    @DELETE("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> deletePayslip(@Path("payslip_id") String id);

    /**
     * Both ids are required path segments; the reply type matches saveCustomRota, which creates
     * entries under the same rota detail.
     */
    @DELETE("rota_details/{rota_detail_id}/custom_rota/{custom_rota_id}.json")
    Call<CustomRotaCreateResponse> deleteCustomRota(@Path("rota_detail_id") String rotaDetailId, @Path("custom_rota_id") String customRotaId);

    /**
     * Removes one rota block of a workplace; the reply is the updated workplace, parsed as
     * WorkplaceResponse.
     */
    @DELETE("workplaces/{workplace_id}/rota_blocks/{rota_block_id}.json")
    Call<WorkplaceResponse> deleteRotaBlock(@Path("workplace_id") String workplace_id, @Path("rota_block_id") String rota_block_id);


    //DELETE END

    //PUT

    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> putWorkplace(@Path("work_place_id") String id,@Body RequestBody body);

    /**
     * Sends a caller-built body to the track_hours resource that several form-encoded methods
     * below also PUT to; only this one lets the caller choose the body's media type.
     */
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> putTrackHour(@Path("track_hours_id") String id,@Body RequestBody body);

    @Multipart
    @PUT("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> putPayslip(@Path("payslip_id") String id, @Part MultipartBody.Part[] profileImage);

    /**
     * A single part under the same rule: the part must already be named, since the annotation
     * supplies no name.
     */
    @Multipart
    @PUT("invoices/{invoice_id}.json")
    Call<InvoiceResponse> putInvoice(@Path("invoice_id") String id, @Part MultipartBody.Part profileImage);

    /**
     * Uses form encoding on the payslip path that putPayslip sends as multipart; a null Boolean
     * leaves the field out, while a value goes as the text true or false.
     */
    @FormUrlEncoded
    @PUT("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> putPayslipDestroy(@Path("payslip_id") String id,@Field("payslip[actual_payslip_destroy]") Boolean actual_payslip_destroy);

    //PUT END

    @GET("user/home.json")
    Call<HomeResponse> getUserHome(@Query("platform")  String platfrom,@Query("current_version") String version);

    @GET("workplaces/{workplace_id}/current_payslip.json")
    Call<PaySlipWidgetResponse> getCurrentPaySlip(@Path("workplace_id") String workplaceId);

    /**
     * Sends in_source as a query parameter on a PUT with no body, so Retrofit supplies an empty
     * body; endBreak below sends its value as a form field instead.
     */
    @PUT("track_hours/{track_hours_id}/start_break.json")
    Call<ShiftBreakResponse> startBreak(@Path("track_hours_id") String id, @Query("in_source") String source);

    /**
     * The value in the parameter named source is posted as shift_break_id.
     */
    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}/end_break.json")
    Call<ShiftBreakResponse> endBreak(@Path("track_hours_id") String id,@Field("shift_break_id") String source);

    /**
     * A bodiless PUT whose action is named entirely by the wac_out sub-path; Retrofit sends an
     * empty body.
     */
    @PUT("track_hours/{track_hours_id}/wac_out.json")
    Call<TrackHourResponse> wacOut(@Path("track_hours_id") String id);

    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> trackHour(@Path("track_hours_id")String id, @FieldMap Map<String,String> values);

    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHourFields(@Path("track_hours_id")String id, @FieldMap Map<String,String> values);

    /**
     * The argument named extends_intervals is posted under user[subscription_extention_accepted].
     */
    @FormUrlEncoded
    @PUT("user/update_subscription_extention.json")
    Call<SubscriptionsResponse> extendSubscription(@Field("user[subscription_extention_accepted]") String extends_intervals);

    /**
     * Chooses the update through the type query and sends no body, so Retrofit supplies an empty
     * one.
     */
    @PUT("user/money_detail.json")
    Call<MoneyDetailResponse> updateMoneyDetail(@Query("type") String step);

    /**
     * Targets user/money_detail.json, while the next two methods target user/money_detail without
     * the suffix.
     */
    @FormUrlEncoded
    @PUT("user/money_detail.json")
    Call<MoneyDetailResponse> updateMoneyDetailAllowance(@Field("money_detail[allowance]") String allowance);

    @FormUrlEncoded
    @PUT("user/money_detail")
    Call<MoneyDetailResponse> updateRecordDetailFromPayday(@Field("money_detail[allowance]") String allowance);

    /**
     * With a null fromPayday the flag is left out and the form equals the one
     * updateRecordDetailFromPayday sends.
     */
    @FormUrlEncoded
    @PUT("user/money_detail")
    Call<MoneyDetailResponse> updateRecordDetailFromPaydayCard(@Field("money_detail[allowance]") String allowance,@Field("from_payday_card") Boolean fromPayday);

    /**
     * Both dates go in the form under invoice; a null date is dropped rather than sent empty.
     */
    @FormUrlEncoded
    @POST("workplaces/{work_place_id}/invoices.json")
    Call<InvoiceResponse> createInvoice(@Path("work_place_id") String workplaceId, @Field("invoice[start_date]") String start_date, @Field("invoice[end_date]") String end_date);

    /**
     * A GET on the complete sub-path, so completing an invoice sends no body.
     */
    @GET("invoices/{invoice_id}/complete.json")
    Call<InvoiceResponse> completeInvoice(@Path("invoice_id") String id);

    /**
     * HashMap<String,Object> values are sent as their toString forms, so a Boolean becomes true or
     * false and a number its decimal text; a null key or value throws.
     */
    @FormUrlEncoded
    @PUT("invoices/{invoice_id}.json")
    Call<InvoiceResponse> updateInvoice(@Path("invoice_id") String id, @FieldMap HashMap<String,Object> values);

    /**
     * Builds the same request as requestPassword further down: one phone field posted to
     * passwords.json.
     */
    @FormUrlEncoded
    @POST("passwords.json")
    Call<Registration> passwords(@Field("user[phone]")String phone);

    @DELETE("one_offs/{one_off_id}.json")
    Call<OneOffResponse> deleteOneOff(@Path("one_off_id") String id);

    /**
     * updateOneOff, addOneOff and getOneOff make up the one_offs resource; both writers take a
     * caller-built body.
     */
    @PUT("one_offs/{one_off_id}.json")
    Call<OneOffResponse> updateOneOff(@Path("one_off_id") String id, @Body RequestBody item);

    /**
     * This and updateTrackHoursActionType build the same bodiless PUT, choosing the change only by
     * the action_type query.
     */
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHours(@Path("track_hours_id") String id, @Query("action_type") String action_type);

    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHoursActionType(@Path("track_hours_id") String id, @Query("action_type") String action_type);

    /**
     * Posts a caller-built body to the rota path; postWorkplaceRota sends to the same path as a
     * form, and createWorkplaceWeekRota as multipart parts.
     */
    @POST("workplaces/{work_place_id}/rota.json")
    Call<WorkplaceResponse> createWorkplaceRota(@Path("work_place_id") String id, @Body RequestBody item);

    /**
     * Four methods PUT a map of form fields to the workplace and differ only in map type, Map or
     * HashMap with String or Object values; Object values go via toString and any null key or
     * value throws.
     */
    @FormUrlEncoded
    @PUT("workplaces/{workplace_id}.json")
    Call<WorkplaceResponse> updateWorkplaceDetail(@Path("workplace_id") String id, @FieldMap Map<String,String> values);

    @FormUrlEncoded
    @PUT("workplaces/{workplace_id}.json")
    Call<WorkplaceResponse> updateWorkplaceDetailValues(@Path("workplace_id") String id, @FieldMap Map<String,Object> values);

    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWorkplaceValues(@Path("work_place_id") String id, @FieldMap HashMap<String,Object> values);

    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWorkplaceFields(@Path("work_place_id") String id, @FieldMap HashMap<String,String> values);

    /**
     * A null argument drops that field from the new workplace's form; location_available is sent
     * as text, not as a boolean.
     */
    @FormUrlEncoded
    @POST("workplaces.json")
    Call<WorkplaceResponse> createWorkplace(@Field("workplace[name]") String name, @Field("workplace[industry_id]") String industry_id, @Field("workplace[job_id]") String job_id, @Field("workplace[location_available]") String location_available);

    /**
     * Each user.json PUT sends only its own fields; a null argument here leaves that key out of
     * the form.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserProfile(@Field("user[name]") String name,@Field("user[preferred_name]") String preferred_name,@Field("user[gender]") String gender,@Field("user[dob]") String dob,@Field("user[email]") String email,@Field("user[currency_id]") String currency_id,@Field("user[notify_by_email]") String notify_by_email);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserContact(@Field("user[preferred_name]") String preferred_name,@Field("user[email]") String email,@Field("user[notify_by_email]") String notify_by_email);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUser(@Field("user[gender]") String gender,@Field("user[dob]") String dob,@Field("user[currency_id]") String currency_id);

    /**
     * pay_type goes as free text here, while updateUserTrackingSettings sends the same key as a
     * boolean.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updatePayType(@Field("user[pay_type]") String pay_type);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateInitialSubscriptionBuy(@Field("user[initial_subscription_buy]") String initial_subscription_buy);

    /**
     * This and the following flag updates take primitive booleans, so the field is always sent as
     * true or false and cannot be left out.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updatePayslipPopup(@Field("user[payslip_update_pop_up_flag]") boolean payslip_update_pop_up_flag);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUpdatePopup(@Field("user[updates_pop_up_flag]") boolean updates_pop_up_flag);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateShowSubscriptionPopup(@Field("user[show_subscription_popup]") boolean show_subscription_popup);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateReferCardClosed(@Field("user[is_refer_card_closed]") boolean is_refer_card_closed);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateShowOvertimeNotification(@Field("user[show_overtime_notification]") boolean show_overtime_notification);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateGiftUserActiveViewed(@Field("user[is_gift_user_active_viewed]") boolean is_gift_user_active_viewed);


    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateOnboardingSubscriptionClosed(@Field("user[is_onboarding_subscription_closed]") boolean is_onboarding_subscription_closed);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateOnboardingSubscriptionClosed2(@Field("user[is_onboarding_subscription_closed_2]") boolean is_onboarding_subscription_closed_2);

    /**
     * The FCM id and platform travel together; either one left null is omitted.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserFcmPlatform(@Field("user[fcm_id]") String fcm_id,@Field("user[platform]") String platform);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserDevice(@Field("user[device_brand]") String device_brand,@Field("user[device_model]") String device_model,@Field("user[device_os]") String device_os);


    /**
     * platform_customer_id and payment_platform use the same keys that verifyReceipt posts to its
     * own path.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserPlatform(@Field("user[platform_customer_id]") String platform_customer_id,@Field("user[payment_platform]") String payment_platform);

    /**
     * The receipt data is sent as one form string; a null argument is omitted from the form.
     */
    @FormUrlEncoded
    @PUT("app_subscription/verify_receipt.json")
    Call<SubscriptionsResponse> verifyReceipt(@Field("user[platform_customer_id]") String platform_customer_id, @Field("user[user_receipt_data]") String user_receipt_data, @Field("user[payment_platform]") String payment_platform);

    @GET("user/new_token.json")
    Call<NewTokenResponse> getNewToken();

    /**
     * This dispute path takes a free map here and a fixed payslip and file type pair in
     * disputedIssue; step changes go through the complete_step, undo_step, cancel_dispute,
     * resolve_dispute, unresolve_dispute and start_dispute sub-paths.
     */
    @FormUrlEncoded
    @PUT("user_pay_disputes/{dispute_id}.json")
    Call<DisputeResponse> disputeAction(@Path("dispute_id") String id, @FieldMap Map<String,String> values);

    @FormUrlEncoded
    @PUT("user_pay_disputes/{dispute_id}.json")
    Call<DisputeResponse> disputedIssue(@Path("dispute_id") String id, @Field("user_pay_dispute[payslip_id]") String payslip_id,@Field("user_pay_dispute[file_type]") String file_type);

    /**
     * A bodiless PUT, for which Retrofit sends an empty body; the next method sends the same step
     * with extra form fields from a map.
     */
    @PUT("user_pay_disputes/{dispute_id}/complete_step.json")
    Call<DisputeResponse> disputeComplete(@Path("dispute_id") String id);

    @FormUrlEncoded
    @PUT("user_pay_disputes/{dispute_id}/complete_step.json")
    Call<DisputeResponse> disputeCompleteWithValues(@Path("dispute_id") String id, @FieldMap Map<String,String> values);

    @PUT("user_pay_disputes/{dispute_id}/undo_step.json")
    Call<DisputeResponse> disputeUndo(@Path("dispute_id") String id);

    @PUT("user_pay_disputes/{dispute_id}/cancel_dispute.json")
    Call<DisputeResponse> disputeCancel(@Path("dispute_id") String id);

    /**
     * The recovered earnings go as a string form field; a null value leaves the form empty.
     */
    @FormUrlEncoded
    @PUT("user_pay_disputes/{dispute_id}/resolve_dispute.json")
    Call<DisputeResponse> disputeResolution(@Path("dispute_id") String id, @Field("user_pay_dispute[earnings_recovered]") String earnings_recovered);

    @PUT("user_pay_disputes/{dispute_id}/unresolve_dispute.json")
    Call<DisputeResponse> disputeUnresolution(@Path("dispute_id") String id);


    /**
     * Posts to the same path as createRegistration with a referral code added; a null code gives
     * exactly createRegistration's request.
     */
    @FormUrlEncoded
    @POST("registrations.json")
    Call<Registration> registrationNumber(@Field("user[phone]") String phone, @Field("user[referrer_referral_code]") String referrer_referral_code);

    @GET("user/referral_count.json")
    Call<ReferralCountResponse> referralCount();

    @GET("user/payslips_deeplink_handler.json")
    Call<PayslipDeeplinkResponse> getPayslipDeeplink();

    @GET("currencies.json")
    Call<CurrenciesResponse> getCurrencies();

    /**
     * getUserHome sends the same platform and current_version query names to user/home.json.
     */
    @GET("version.json")
    Call<VersionUpdateResponse> getVersionUpdate(@Query("platform")String platform,@Query("current_version")String current_version);

    /**
     * Requests a code for a new phone through a form PUT; the reply is parsed as Login.
     */
    @FormUrlEncoded
    @PUT("user/get_update_phone_otp.json")
    Call<Login> getUpdatePhoneOtp(@Field("user[update_phone]") String update_phone);

    /**
     * The argument named update_phone is posted under user[update_password].
     */
    @FormUrlEncoded
    @PUT("user/update_phone.json")
    Call<Login> updatePhone(@Field("user[update_password]") String update_phone);

    @GET("rota_share.json")
    Call<RotaShareResponse>getRotaShare();


    /**
     * Both fields go as form text; a null category or description is left out.
     */
    @FormUrlEncoded
    @POST("feedbacks.json")
    Call<FeedbackResponse> feedbackItem(@Field("feedback[feedback_category_id]") String feedback_category_id,@Field("feedback[description]") String description);

    @GET("feedback_categories.json")
    Call<FeedbackCategoriesResponse> feedbackCategories();

    /**
     * Mixes a query parameter with a caller-built body on user.json, and unlike the other
     * user.json updates its reply is parsed as DocumentFoldersResponse.
     */
    @PUT("user.json")
    Call<DocumentFoldersResponse> updateUserJobAction(@Query("action_type") String actionType, @Body RequestBody rotumBody);

    /**
     * Index 0 is fixed in both field names, so one call attaches a single pair of document id and
     * folder id.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<DocumentFoldersResponse> updateUserAction(@Query("action_type") String actionType, @Field("user[documents_attributes][0][id]") String id, @Field("user[documents_attributes][0][document_folder_id]") String folder_id);

    @Multipart
    @PUT("user.json")
    Call<DocumentFoldersResponse> updateUserActionParts(@Query("action_type") String actionType, @Part MultipartBody.Part[] rotumBody);

    /**
     * Parts from the document array come before those of the folder array, each in array order,
     * because multipart parts follow parameter order.
     */
    @Multipart
    @PUT("user.json")
    Call<DocumentFoldersResponse> updateUserActionDocuments(@Query("action_type") String actionType, @Part MultipartBody.Part    [] document, @Part MultipartBody.Part[] documentFolder);

    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHourValues(@Path("track_hours_id") String id, @FieldMap Map<String,String> values);

    /**
     * Each part must carry its own name because the annotation gives none; parts keep array order.
     */
    @Multipart
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHourDocuments(@Path("track_hours_id") String id, @Part MultipartBody.Part[] documents);

    /**
     * The path parameter comes last in the argument list; Retrofit binds by annotation, not
     * position, so callers pass the id third. Both flags are primitive and always sent.
     */
    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHoursLocation(@Field("track_hour[is_tracking]") boolean isTracking, @Field("track_hour[is_location_points_present]") boolean is_location_points_present,@Path("track_hours_id") String id);

    /**
     * All three flags are primitive booleans, so every call sends all three.
     */
    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHoursPartially(@Field("track_hour[is_tracking]") boolean isTracking, @Field("track_hour[is_tracked_partially]") boolean isTrackedPartially, @Field("track_hour[is_location_points_present]") boolean is_location_points_present, @Path("track_hours_id") String trackhours_id);

    @FormUrlEncoded
    @PUT("track_hours/{track_hours_id}.json")
    Call<TrackHourResponse> updateTrackHoursTracking(@Field("track_hour[is_tracking]") boolean isTracking, @Path("track_hours_id") String trackhours_id);


    /**
     * All four flags are primitive booleans, so each call sends all four; pay_type goes as true or
     * false here, while updatePayType sends it as text.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserTrackingSettings(@Field("user[is_location_tracking_enabled]") boolean isLocationTrackingEnabled, @Field("user[externally_reviewed]") boolean externallyReviewed, @Field("user[pay_type]") boolean payType, @Field("user[has_track_hour_change_card]") boolean hasTrackHourChangeCard);

    @FormUrlEncoded
    @PUT("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> updatePayslip(@Path("payslip_id") String id,@Field("payslip[is_payday_match]") boolean isSalaryMatched);

    /**
     * Posts under the payment prefix to a workplace-scoped path; createPaydayPayment further down
     * posts to the top-level payday_payments.json with payday_payment keys and the workplace as a
     * field.
     */
    @FormUrlEncoded
    @POST("workplaces/{work_place_id}/payday_payments.json")
    Call<PayDayResponse> createPayDayPayment(@Path("work_place_id") String id, @Field("payment[amount_received]") String amount_received,@Field("payment[allowance]") String allowance);

    /**
     * The disable and re_enable paths have no .json suffix; each map entry becomes one form field.
     */
    @FormUrlEncoded
    @PUT("user/disable_workplaces")
    Call<WorkplacesResponse> disableWorkplaces(@FieldMap Map<String,String> values);

    @FormUrlEncoded
    @PUT("user/re_enable_workplaces")
    Call<WorkplacesResponse> updateWorkplaces(@FieldMap Map<String,String> values);

    /**
     * Fills only index 0 of the workplace array, so one call re-enables a single workplace, and
     * the reply is parsed as one workplace.
     */
    @FormUrlEncoded
    @PUT("user/re_enable_workplaces")
    Call<WorkplaceResponse> reEnableWorkplace(@Field("workplace[0][id]") String workplace_id);

    /**
     * Takes a date range and a filter type as query values; null ones are omitted.
     */
    @GET("workplaces/{workplace_id}/rota_base.json")
    Call<RotaWithoutHolidayResponse> rotaBase(@Path("workplace_id") String workplace_id, @Query("rota_start_date") String start_date, @Query("rota_end_date") String end_date, @Query("rota_filter_type") String rota_filter_type);

    /**
     * Nested under rota_detail_attributes, so only the week start day of the workplace's rota
     * detail is sent.
     */
    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWeeklyRotaType(@Path("work_place_id") String workplace_id, @Field("workplace[rota_detail_attributes][week_start_day]") String week_start_day);

    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWorkplaceInvoiceFolder(@Path("work_place_id") String workplace_id, @Field("workplace[delete_invoice_folder_flag]") boolean delete_invoice_folder_flag);

    /**
     * The tax detail id goes with country and tax code; a null id is omitted from the form.
     */
    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWorkplaceTaxDetail(@Path("work_place_id") String workplace_id, @Field("workplace[workplace_tax_detail_attributes][country]") String country, @Field("workplace[workplace_tax_detail_attributes][tax_code]") String tax_code , @Field("workplace[workplace_tax_detail_attributes][id]") String id);

    /**
     * Sends eleven address fields under workplace[address_attributes]; null arguments are omitted,
     * and lat and lng go as text.
     */
    @FormUrlEncoded
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> updateWorkplaceAddress(@Path("work_place_id") String workplace_id,
                                                   @Field("workplace[address_attributes][line1]") String line1,
                                                   @Field("workplace[address_attributes][line2]") String line2,
                                                   @Field("workplace[address_attributes][sub_locality]") String sub_locality,
                                                   @Field("workplace[address_attributes][locality]") String locality,
                                                   @Field("workplace[address_attributes][state]") String state,
                                                   @Field("workplace[address_attributes][country]") String country,
                                                   @Field("workplace[address_attributes][formatted_address]") String formatted_address,
                                                   @Field("workplace[address_attributes][lat]") String lat,
                                                   @Field("workplace[address_attributes][lng]") String lng,
                                                   @Field("workplace[address_attributes][google_place_id]") String google_place_id,
                                                   @Field("workplace[address_attributes][pincode]") String pincode);

    @GET("workplaces/{workplace_id}/weekly_rota.json")
    Call<WeeklyRotaListResponse> listWeeklyRota(@Path("workplace_id") String id);

    @DELETE("workplaces/{workplace_id}/weekly_rota/{weekly_rota_id}.json")
    Call<WeeklyRotaListResponse> deleteWeeklyRota(@Path("workplace_id") String id,@Path("weekly_rota_id")String weekly_rota_id);

    /**
     * All three fields are posted as plain top-level keys, not nested like most forms here.
     */
    @FormUrlEncoded
    @POST("workplaces/{workplace_id}/weekly_rota.json")
    Call<CreateWeeklyRotaResponse> createWeeklyRota(@Path("workplace_id") String id,@Field("start_date") String start_date,@Field("end_date") String end_date, @Field("name") String name  );


    @DELETE("document_folders/{folder_id}.json")
    Call<DocumentFolderResponse> deleteDocumentFolder(@Path("folder_id") String id);

    /**
     * Object values in the map are sent via toString; a null key or value throws.
     */
    @FormUrlEncoded
    @POST("workplaces/{work_place_id}/rota.json")
    Call<WorkplaceResponse> postWorkplaceRota(@Path("work_place_id") String id, @FieldMap Map<String,Object> values);

    // Seven days of rota entries, one set of parts per day
    @Multipart
    @POST("workplaces/{work_place_id}/rota.json")
    Call<WorkplaceResponse> createWorkplaceWeekRota(@Path("work_place_id") String id,
                                                    @Part("rota[0][rota_date]") RequestBody rotaDate0, @Part("rota[0][start_time]") RequestBody startTime0, @Part("rota[0][end_time]") RequestBody endTime0, @Part("rota[0][is_day_off]") RequestBody isDayOff0,
                                                    @Part("rota[1][rota_date]") RequestBody rotaDate1, @Part("rota[1][start_time]") RequestBody startTime1, @Part("rota[1][end_time]") RequestBody endTime1, @Part("rota[1][is_day_off]") RequestBody isDayOff1,
                                                    @Part("rota[2][rota_date]") RequestBody rotaDate2, @Part("rota[2][start_time]") RequestBody startTime2, @Part("rota[2][end_time]") RequestBody endTime2, @Part("rota[2][is_day_off]") RequestBody isDayOff2,
                                                    @Part("rota[3][rota_date]") RequestBody rotaDate3, @Part("rota[3][start_time]") RequestBody startTime3, @Part("rota[3][end_time]") RequestBody endTime3, @Part("rota[3][is_day_off]") RequestBody isDayOff3,
                                                    @Part("rota[4][rota_date]") RequestBody rotaDate4, @Part("rota[4][start_time]") RequestBody startTime4, @Part("rota[4][end_time]") RequestBody endTime4, @Part("rota[4][is_day_off]") RequestBody isDayOff4,
                                                    @Part("rota[5][rota_date]") RequestBody rotaDate5, @Part("rota[5][start_time]") RequestBody startTime5, @Part("rota[5][end_time]") RequestBody endTime5, @Part("rota[5][is_day_off]") RequestBody isDayOff5,
                                                    @Part("rota[6][rota_date]") RequestBody rotaDate6, @Part("rota[6][start_time]") RequestBody startTime6, @Part("rota[6][end_time]") RequestBody endTime6, @Part("rota[6][is_day_off]") RequestBody isDayOff6);

    /**
     * is_tracking is sent as text here, while the PUT updates below send it as a boolean.
     */
    @FormUrlEncoded
    @POST("workplaces/{work_place_id}/track_hours.json")
    Call<TrackHourResponse> createTrackHour(@Path("work_place_id") String id, @Field("track_hour[rotum_id]") String rotum_id, @Field("track_hour[is_tracking]") String is_tracking, @Field("track_hour[in_source]") String in_source);

    /**
     * The disabled dates come back in a TrackHourResponse.
     */
    @GET("workplaces/{workplace_id}/track_hour_blocks/fetch_disabled_dates.json")
    Call<TrackHourResponse> getDisabledDates(@Path("workplace_id") String id, @Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * This and importTrackHourExcel post one file part to two different paths; the part must carry
     * its own name, as the annotation supplies none.
     */
    @Multipart
    @POST("workplaces/{work_place_id}/track_hour_excel_upload.json")
    Call<ExcelUploadResponse> uploadTrackHourExcel(@Path("work_place_id") String workplaceId, @Part MultipartBody.Part file);

    @Multipart
    @POST("workplaces/{work_place_id}/import_track_hour_excel.json")
    Call<ExcelUploadResponse> importTrackHourExcel(@Path("work_place_id") String workplaceId, @Part MultipartBody.Part file);

    /**
     * Unlike the next three methods, the part here must carry its own name, since the annotation
     * gives none.
     */
    @Multipart
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> putWorkplaceImage(@Path("work_place_id") String workplaceId, @Part MultipartBody.Part profileImage);

    /**
     * These multipart PUTs name their part in the annotation, so the RequestBody supplies only
     * content and media type; the parameter named profileImage carries the hourly pay value.
     */
    @Multipart
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> putWorkplaceHourlyPay(@Path("work_place_id") String workplaceId, @Part("workplace[payment_detailer_attributes][hourly_pay]") RequestBody profileImage);

    @Multipart
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> putWorkplaceCutOffDay(@Path("work_place_id") String workplaceId, @Part("workplace[cut_off_day]") RequestBody profileImage);

    /**
     * Two named parts: the interval id and a user inputs JSON string, each from its own
     * RequestBody.
     */
    @Multipart
    @PUT("workplaces/{work_place_id}.json")
    Call<WorkplaceResponse> putWorkplacePaymentDetailer(@Path("work_place_id") String workplaceId, @Part("workplace[payment_detailer_attributes][payment_interval_id]") RequestBody paymentIntervalId, @Part("workplace[payment_detailer_attributes][user_inputs_json]") RequestBody paymentUserInputs);

    /**
     * makeHomeScreenPopPopupWithId further down sends an is_close flag to the same popup id
     * without the sub-path.
     */
    @FormUrlEncoded
    @PUT("homescreen_popups/{homescreen_popup_id}/set_current_datetime.json")
    Call<HomeScreenPopupResponse> makeHomeScreenPopPopupDate(@Path("homescreen_popup_id") String id, @Field("homescreen_popup[is_set_current_dt]") boolean is_set_current_dt);

    @GET("subscription/payment_history.json")
    Call<PaymentHistoryResponse> getPaymentHistory();

    /**
     * The promo code goes as a query value; a null one is dropped from the URL.
     */
    @GET("coupons/get_plans_as_per_coupon.json")
    Call<CouponCode> getPlansAsPerCoupon(@Query("promo_code") String promoCode);

    @FormUrlEncoded
    @HTTP(method = "DELETE", path = "delete.json", hasBody = true)
    Call<Logout> deleteUser(@Field("reason") String reason);

    /**
     * A plain DELETE with no body, unlike deleteUser above.
     */
    @DELETE("user/logout.json")
    Call<Logout> logout();

    @POST("one_offs.json")
    Call<OneOffResponse> addOneOff(@Body RequestBody item);

    /**
     * The argument named baseurl fills the {one_off_id} segment.
     */
    @GET("one_offs/{one_off_id}.json")
    Call<OneOffResponse> getOneOff(@Path("one_off_id") String baseurl);

    @GET("rotum_notifications.json")
    Call<RotumNotificationsResponse> checkNotification();

    /**
     * is_disabled is sent as a string form value.
     */
    @FormUrlEncoded
    @PUT("rotum_notifications/{rotum_id}.json")
    Call<RotumNotificationsResponse> updateNotification(@Path("rotum_id") String id, @Field("rotum_notification[is_disabled]")String is_disabled);

    @GET
    Call<ResponseBody> getPayslip(@Url String baseurl);

    @POST("recurring_payments.json")
    Call<RecurringPaymentResponse> createRecurringPayment(@Body RequestBody item);

    /**
     * ids is one string of workplace ids, and the date and type values are omitted when null.
     */
    @GET("track_records/get_multiple_workplaces.json")
    Call<TrackHoursResponse> getMultipleWorkplaceTrackRecords(@Query("workplace_ids") String ids, @Query("start_date") String sdate, @Query("end_date") String edate,@Query("type") String type);

    /**
     * Seven form fields; any null one is left out, so missing device details do not stop the
     * request from being built.
     */
    @FormUrlEncoded
    @POST("sessions/create.json")
    Call<Login> sendSession(
            @Field("user[login]") String login,
            @Field("user[password]") String password,
            @Field("user[fcm_id]") String fcm_id,
            @Field("user[platform]") String platform,
            @Field("user[device_brand]") String device_brand,
            @Field("user[device_model]") String device_model,
            @Field("user[device_os]") String device_os
    );

    /**
     * This and updatePayslipHashMap build the same form PUT from a map whose values are sent via
     * toString.
     */
    @FormUrlEncoded
    @PUT("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> putPayslipValues(@Path("payslip_id") String id, @FieldMap HashMap<String, Object> values);

    /**
     * Posts the same values that downloadRecordsReport sends as queries, to the same path, and
     * parses the reply instead of returning bytes.
     */
    @FormUrlEncoded
    @POST("workplaces/{work_place_id}/reports/records.json")
    Call<ExportReportResponse> exportRecordsReport(
            @Path("work_place_id") String workplaceId,
            @Field("type") String type,
            @Field("start_date") String startDate,
            @Field("end_date") String endDate,
            @Field("file_type") String fileType
    );

    /**
     * Reads user/money_detail/calender.json, while getMoneyCalendar reads
     * user/money_calendar.json; both take the same date query pair.
     */
    @GET("user/money_detail/calender.json")
    Call<MoneyCalendarResponse> moneyCalendar(
            @Query("start_date") String start_date,
            @Query("end_date") String end_date
    );

    @GET("cms_pages.json")
    Call<CMSPagesResponse> getCMSPages();

    @GET("user/money_manager_flow.json")
    Call<PayDayFlowResponse> getPayDayFlow();


    @GET("icons.json")
    Call<PayDayIconsResponse> getPayDayIcons();


    /**
     * The path has no .json suffix; Object map values go via toString, and a null key or value
     * throws.
     */
    @FormUrlEncoded
    @POST("rota_details/{rota_detail_id}/custom_rota")
    Call<CustomRotaCreateResponse> saveCustomRota(@Path("rota_detail_id") String rotaDetailId, @FieldMap Map<String,Object> values);

    /**
     * The reply is parsed as AddRotaBreakResponse.
     */
    @FormUrlEncoded
    @PUT("workplaces/{workplace_id}/rota/{rota_id}.json")
    Call<AddRotaBreakResponse> updateWorkplaceRotaEntry(@Path("workplace_id") String workplace_id, @Path("rota_id") String rota_id, @FieldMap Map<String,String> values);

    @DELETE("workplaces/{workplace_id}/rota/{rota_id}.json")
    Call<WorkplaceResponse> deleteRota(@Path("workplace_id") String workplace_id, @Path("rota_id") String rota_id);

    /**
     * Replaces a recurring payment with a caller-built body, as createRecurringPayment creates
     * one.
     */
    @PUT("recurring_payments/{payment_id}.json")
    Call<RecurringPaymentResponse> updateRecurringPayment(@Path("payment_id") String payment_id, @Body RequestBody values);

    @GET("track_records/all_report.json")
    Call<TrackHoursResponse> getTrackRecords(@Query("record_type") String record_type, @Query("type") String type, @Query("year") String year,@Query("workplace_ids") String workplace_ids);


    /**
     * The path has no .json suffix.
     */
    @GET("workplaces/{workplace_id}/custom_rota_base")
    Call<CustomRotaResponse> getCustomRotaBase(@Path("workplace_id") String workplaceId);

    /**
     * Addresses one track_hour_blocks entry of a workplace; addBreak posts to that collection and
     * addBreakSingle updates one entry by id.
     */
    @DELETE("workplaces/{workplace_id}/track_hour_blocks/{track_hour_id}.json")
    Call<TrackHourResponse> deleteBreak(@Path("workplace_id") String work_place_id, @Path("track_hour_id") String track_hour_id);


    @FormUrlEncoded
    @POST("workplaces/{workplace_id}/track_hour_blocks.json")
    Call<TrackHourResponse> addBreak(@Path("workplace_id") String workPlaceId, @FieldMap Map<String,Object> values);


    /**
     * Map values are sent via toString and both ids are required path segments.
     */
    @FormUrlEncoded
    @PUT("workplaces/{workplace_id}/track_hour_blocks/{track_hour_id}.json")
    Call<TrackHourResponse> addBreakSingle(@Path("workplace_id") String workPlaceId, @Path("track_hour_id") String track_hour_id, @FieldMap Map<String,Object> values);

    @FormUrlEncoded
    @PUT("homescreen_popups/{homescreen_popup_id}.json")
    Call<HomeScreenPopupResponse> makeHomeScreenPopPopupWithId(@Path("homescreen_popup_id") String id, @Field("homescreen_popup[is_close]") boolean is_close);

    @FormUrlEncoded
    @POST("add_records.json")
    Call<TrackHourResponse> addRecord(@FieldMap Map<String,String> values);

    /**
     * updateHomescreenCards sends its attributes without an index, while
     * updateHomescreenPopupCards nests them under index 0.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updatePrizeDrawCard(@Field("user[prize_draw_card_attributes][id]") String id, @Field("user[prize_draw_card_attributes][to_send]") boolean to_send);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateHomescreenCards(@Field("user[user_homescreen_cards_attributes][id]") String id, @Field("user[user_homescreen_cards_attributes][to_send]") boolean to_send);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateHomescreenPopupCards(@Field("user[homescreen_popups_attributes][0][id]") String id, @Field("user[homescreen_popups_attributes][0][to_send]") boolean to_send);

    /**
     * The primitive boolean is always sent.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateAutoRestoreJobs(@Field("user[auto_restore_jobs]") boolean auto_restore_jobs);

    @FormUrlEncoded
    @POST("industries.json")
    Call<IndustryResponse> addIndustry(@Field("industry[name]") String industryName);

    /**
     * The parameter named industryName is posted as job[name].
     */
    @FormUrlEncoded
    @POST("industries/{industry_id}/jobs.json")
    Call<JobResponse> addJob(@Path("industry_id") String industryId, @Field("job[name]") String industryName);

    @GET("document_folders/{folder_id}.json")
    Call<DocumentFolderResponse> getDocumentFolder(@Path("folder_id") String id);

    /**
     * Renames a folder; createDocumentFolder posts the same name key to the collection path.
     */
    @FormUrlEncoded
    @PUT("document_folders/{folder_id}.json")
    Call<DocumentFolderResponse> updateDocumentFolder(@Path("folder_id") String id, @Field("document_folder[name]") String documentFolderName);

    @FormUrlEncoded
    @POST("document_folders.json")
    Call<DocumentFolderResponse> createDocumentFolder(@Field("document_folder[name]") String documentFolderName);

    @GET("workplaces/{workplace_id}/payslips/past_year.json")
    Call<PayslipListResponse> getPastYearPayslips(@Path("workplace_id") String id);

    // subscription
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> setPremiumLocked(@Field("user[premium_locked]") boolean premiumLocked);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> setNewFlowPremiumLocked(@Field("user[new_flow_premium_locked]") boolean newFlowPremiumLocked);

    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateRotaRecordPrompt(@Field("user[rota_record_prompt]") boolean rotaRecordPrompt);

    /**
     * Its reply is parsed as Login, while verifyReceipt parses its reply as SubscriptionsResponse.
     */
    @FormUrlEncoded
    @PUT("app_subscription/verify_purchase_token.json")
    Call<Login> verifyPurchaseToken(@Field("user[purchase_token]") String purchaseToken, @Field("user[payment_platform]") String paymentPlatform);

    /**
     * Posts to the same subscription.json as createSubscription, with purchase_token in place of
     * plan_id.
     */
    @FormUrlEncoded
    @POST("subscription.json")
    Call<SubscriptionsResponse> subscribe(@Field("subscription[purchase_token]") String purchaseToken, @Field("subscription[start_date]") String startDate, @Field("subscription[package_id]") String packageId);

    // start-account
    @FormUrlEncoded
    @POST("passwords.json")
    Call<Registration> requestPassword(@Field("user[phone]") String phone);

    /**
     * Builds the same form as updateUser above.
     */
    @FormUrlEncoded
    @PUT("user.json")
    Call<Login> updateUserGenderDobCurrency(@Field("user[gender]") String gender, @Field("user[dob]") String dob, @Field("user[currency_id]") String currencyId);

    // documents-legal
    @PUT("user_pay_disputes/{dispute_id}/start_dispute.json")
    Call<DisputeResponse> startDispute(@Path("dispute_id") String id);

    // pay-money
    @FormUrlEncoded
    @POST("payday_payments.json")
    Call<PayDayResponse> createPaydayPayment(@Field("payday_payment[workplace_id]") String workplaceId, @Field("payday_payment[amount]") String amount, @Field("payday_payment[allowance]") String allowance);

    /**
     * The date values go as query parameters and are omitted when null.
     */
    @GET("user/money_calendar.json")
    Call<MoneyCalendarResponse> getMoneyCalendar(@Query("start_date") String startDate, @Query("end_date") String endDate);

    /**
     * Builds the same request as putPayslipValues.
     */
    @FormUrlEncoded
    @PUT("payslips/{payslip_id}.json")
    Call<PayslipUpdateResponse> updatePayslipHashMap(@Path("payslip_id") String id, @FieldMap HashMap<String, Object> values);
}
