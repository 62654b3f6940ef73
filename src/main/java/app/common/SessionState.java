/*
 * Holds session state as public static fields that screens read and write directly, with no
 * accessors or locking. Each field exists once per process, so any write is seen by every later
 * reader and nothing outlives the process. Starting values are empty strings, null, false, zero or
 * fresh empty lists, as declared. DeepLinkRouter reads workplaceList and writes the workplace ids,
 * shouldOpenRecords and three record flags before it starts a screen.
 */
package app.common;

import com.google.android.gms.maps.model.LatLng;
import com.telbeno.wac.model.currency.Currency;
import com.telbeno.wac.model.industry.Industry;
import com.telbeno.wac.model.job.Job;
import com.telbeno.wac.model.trackhours.ShiftBreak;
import com.telbeno.wac.model.workplace.Workplace;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Every member is static, so the class needs no instance and holds a single shared copy of each
 * value.
 */
public class SessionState {

    /**
     * The three selected-workplace text fields start as empty strings, not null like most String
     * fields here.
     */
    public static String selectedWorkplaceName = "";
    public static String selectedWorkplaceAddress = "";
    public static String selectedWorkplaceCode = "";
    public static boolean hasPendingSync = false;
    /**
     * DeepLinkRouter sets this, together with activeWorkplaceId, to the id of the only workplace
     * when a rota link arrives with exactly one.
     */
    public static String selectedWorkplaceId = "";
    public static String selectedRotaId = "";
    public static String userName = null;
    public static String userEmail = null;
    public static boolean isLoggedIn = false;
    public static boolean isPremiumUser = false;
    /**
     * This field holds its value only in memory, so it does not survive the end of the process.
     */
    public static String authToken = null;
    public static boolean isFirstLaunch = false;
    public static String deviceId = null;
    public static String fcmToken = null;
    public static boolean isNotificationsEnabled = false;
    public static String referrerId = null;
    public static String countryCode = null;
    public static boolean isDarkMode = false;
    /**
     * These two are boxed Booleans, unlike the primitive flags: they can hold null, and unboxing a
     * null in a condition throws NullPointerException.
     */
    public static Boolean isSubscriptionActive = false;
    public static Boolean isSubscriptionChecked = false;
    /**
     * DeepLinkRouter.handleDeepLink takes its URL as an argument and does not read this field.
     */
    public static String pendingDeepLink = null;
    /**
     * Preset English text held as a mutable starting value; any writer replaces it for every
     * reader.
     */
    public static String allowanceButtonText = "Set allowance";
    public static String allowanceDescription = "See exactly which bills fall between your paydays & how much spending money is leftover. Get started by telling us how much money you have to last you until your next payday.";
    public static String localeTag = null;
    public static String zoneId = null;
    public static String appVersion = null;
    public static String nextPaydayDate = null;
    public static String salaryAmount = null;
    public static String salaryFrequency = null;
    /**
     * When a rota link arrives with exactly one workplace, DeepLinkRouter stores that workplace's
     * id here.
     */
    public static String activeWorkplaceId = null;
    /**
     * DeepLinkRouter sets only activeWorkplaceId, so this name is not updated along with it there.
     */
    public static String activeWorkplaceName = null;
    public static String onboardingIndustryId = null;
    public static String onboardingJobId = null;
    public static String shiftStartText = null;
    public static String shiftEndText = null;
    public static boolean isTrackingShift = false;
    public static boolean isShiftPaused = false;
    public static String checkInRotaId = null;
    public static String oneOffIdToEdit = null;
    public static String timesheetYear = null;
    public static boolean isTimesheetLoaded = false;
    public static String reportStartDate = null;
    public static String reportEndDate = null;
    public static String reportPeriodLabel = null;
    public static String reportFormat = null;
    public static boolean isReportReady = false;
    public static boolean isRefreshing = false;
    /**
     * DeepLinkRouter sets this to true when a records link arrives, just before starting
     * DashboardActivity; nothing in this class resets it.
     */
    public static boolean shouldOpenRecords = false;
    public static boolean isEditingRecord = false;
    public static boolean isNewRecord = false;
    public static String lastSyncTime = null;
    public static String lastSyncError = null;
    public static String selectedDocumentId = null;
    public static String openedFolderId = null;
    public static String apiBaseUrl = null;
    public static String refreshToken = null;
    public static String sessionId = null;
    public static String openRecordId = null;
    public static String lastScreenName = null;
    public static boolean isOfflineMode = false;
    public static boolean isAdShown = false;
    public static boolean isOnboardingDone = false;
    public static boolean isPasswordSet = false;
    public static boolean isBiometricEnabled = false;
    /**
     * Null until assigned, so readers must check it before use, as with the other list fields here
     * that start null.
     */
    public static ArrayList<Currency> currencyList = null;
    public static String currencySymbol = null;
    public static String currencyName = null;
    public static String preferredLanguage = null;
    public static String timeZoneId = null;
    public static String workplaceIntervalCode = null;
    public static String userInputsDate = null;
    public static String userInputsDateType = null;
    public static String workplaceIntervalId = null;
    /**
     * An org.json object, null until assigned.
     */
    public static JSONObject userInputsJson = null;
    public static boolean isCalendarVisible = false;
    public static boolean isSyncInProgress = false;
    public static boolean isLocationGranted=false;

    public static int takenBreakSeconds=0;
    public static int breakTotalSeconds=0;

    public static int defaultPageIndex=1;
    public static String recordDayLabel=null;

    /**
     * Starts as an empty list, while pendingShiftBreaks and editableShiftBreaks start null, so
     * items can be added to this one at once.
     */
    public static ArrayList<ShiftBreak> activeShiftBreaks = new ArrayList<>();
    public static ArrayList<ShiftBreak> pendingShiftBreaks = null;
    public static String recordHourlyPay = null;
    public static String breakStartTime = null;
    public static String recordExtraEarning = null;
    public static String breakNote = null;
    public static String breakType = null;
    public static Currency selectedCurrency = null;
    public static int workplacePickerResultCode = 0;
    public static boolean isAddingWorkplace = false;
    public static boolean isEditingWorkplace = false;
    public static boolean isWorkplaceSaved = false;
    public static String recordWacInTime = null;
    public static String recordWacOutTime = null;
    public static String workplacePostcode = null;
    public static String workplaceCity = null;
    public static ArrayList<ShiftBreak> editableShiftBreaks = null;
    public static ArrayList<String> removedBreakIds = null;
    public static boolean isRecordSaved = false;
    public static boolean isRecordDeleted = false;
    public static boolean isRecordEdited = false;
    public static boolean isRecordSyncing = false;
    /**
     * This flag, isRecordFromDashboard and isRecordPaid are reset to false by DeepLinkRouter
     * before an add-record link opens AddRecordNewActivity.
     */
    public static boolean isRecordFromNotification = false;
    public static boolean isRecordFromDashboard = false;
    public static ArrayList<ShiftBreak> recordBreaks = new ArrayList<>();
    public static boolean isRecordPaid = false;
    public static boolean isRecordApproved = false;
    /**
     * Starts as an empty list, so DeepLinkRouter can call size() on it before any workplaces are
     * loaded; its rota and overtime routes read only the count and the first entry. Assigning null
     * here would make those routes throw.
     */
    public static ArrayList<Workplace> workplaceList = new ArrayList<>();
    public static String workplaceSearchQuery = null;
    public static String privacyPolicyUrl = null;
    public static String workplaceFilterText = null;
    public static String industryName = null;
    public static String jobTitle = null;
    public static String jobRateText = null;
    public static boolean isExternallyReviewed = false;
    public static boolean isInternallyReviewed = false;
    public static boolean isReviewExternally = false;
    public static boolean isLocationEnabled = false;

    public static boolean isMapReady = false;
    public static boolean pendingWacIn = false;
    public static boolean pendingWacOut = false;
    public static boolean pendingEndBreak = false;
    public static boolean pendingStartBreak = false;
    public static boolean isRotaDeleted = false;
    public static boolean isOvertimeEnabled = false;
    public static boolean isBreakPaid = false;
    public static boolean isBreakEdited = false;
    public static String periodRangeStart = null;
    public static String periodRangeEnd = null;
    public static String weekRangeStart = null;
    public static String weekRangeEnd = null;
    public static String recordWorkplaceId = null;
    public static String recordWorkplaceName = null;
    public static String weekStartDay = null;
    public static boolean isIndustrySelected = false;
    public static boolean isJobSelected = false;
    public static String chosenPaymentIntervalId = null;
    public static ArrayList<Industry> industryList = null;
    public static ArrayList<Job> jobList = null;
    public static boolean locationStepSkipped = false;
    public static boolean isLocationRequired = false;
    /**
     * Latitude and longitude start at 0.0, while the LatLng below starts null.
     */
    public static double workplaceLatitude = 0.0;
    public static double workplaceLongitude = 0.0;
    /**
     * The Maps LatLng type, null until a location is assigned.
     */
    public static LatLng workplaceLatLng = null;
    public static String androidId = "";
    /**
     * The only flag in this class that starts true.
     */
    public static boolean isMapEnabled = true;
    public static String yearStartDate = null;
    public static String yearEndDate = null;
    /**
     * A timestamp pattern with milliseconds; the T is quoted as a literal letter and Z gives a
     * numeric zone offset such as +0000.
     */
    public static String dateTimeFormatPattern = "yyyy-MM-dd'T'HH:mm:ss.SSSZ";
    /**
     * These source strings start empty rather than null, like the selected-workplace fields above.
     */
    public static String wacScreenSource = "";
    public static String trackHourInSource = "";
    public static String trackScreenSource = "";

    /** Blocked-feature prompts shown; AppUtils.checkFeaturePopup keeps it with AppPreferences' count. */
    public static int popupCount = 0;
    public static String gracePeriodText = null;
    public static boolean isWorkplaceEmptyFlow = false;
    /** The pay day choice of the workplace wizard: "fixed", "last" or "last_working". */
    public static String paydayType = null;
    public static boolean isPaydayLastDay = false;
    public static boolean isPaydayDateSet = false;

    // Flow state that the shift, workplace-wizard, records and subscription screens hand on.
    public static String trackHourId = null;
    /**
     * Several names here parallel earlier fields, such as workplaceId beside selectedWorkplaceId
     * and recordWorkplaceId; each is a separate static, so writing one leaves the others
     * unchanged.
     */
    public static String workplaceId = null;
    public static String workplaceName = null;
    public static String workplaceIndustryName = null;
    public static String workplaceJobName = null;
    public static String workplaceInputName = null;
    public static String workplaceAddSource = null;
    public static String workplaceRequestType = null;
    public static String rotaWorkplaceId = null;
    public static String jobName = null;
    public static String selectedIndustryId = null;
    public static String selectedDateType = null;
    public static String paymentDate = null;
    public static String paymentDateType = null;
    public static String paymentIntervalCode = null;
    public static String paymentIntervalChosen = null;
    public static String updateField = null;
    public static String timesheetStartDate = null;
    public static String timesheetEndDate = null;
    public static String shiftDate = null;
    public static String promoCode = null;
    public static String appliedCouponCode = null;
    public static String userStatus = null;
    /**
     * A separate list from activeShiftBreaks, recordBreaks and the other break lists, and it
     * starts null.
     */
    public static ArrayList<ShiftBreak> shiftBreaks = null;
    public static boolean hasNotes = false;
    public static boolean isTempWacOut = false;
    public static boolean recordDeleted = false;
    public static boolean wacOutCancelled = false;
    public static boolean trackHourLoaded = false;
    public static boolean editWacInChanged = false;
    public static boolean editWacOutChanged = false;
    public static boolean editBreaksChanged = false;
    public static boolean breaksFromShiftComplete = false;
    public static boolean isBreaksViewed = false;
    public static boolean isHoursEdited = false;
    public static boolean isWorkplacePreselected = false;
    public static boolean workplaceDeclarationChecked = false;
    public static boolean workplaceFlag = false;
    public static boolean dateStepCompleted = false;
    public static boolean lastDaySelected = false;
    public static boolean reducedSteps = false;
    public static boolean locationAvailable = false;
    public static boolean subscriptionScreenRequested = false;
    public static boolean pendingSubscriptionRedirect = false;
}
