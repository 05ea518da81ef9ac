/*
 * Shows one bonus and drives its purchase and activation. The bonus id comes from the arguments or
 * from a passed transaction, cached details fill the screen at once, and a fresh load starts on
 * each resume, with results arriving as EventBus events. Taps on the pay view move through the
 * state kept in act: first paying, directly or through a price dialog, then entering a
 * confirmation code, then the activated view. The activated view renders the transaction number as
 * a QR code, plus a barcode when it is all digits, on background threads and runs a per-second
 * clock; onDestroyView cancels this work and frees the bitmaps.
 */
package com.allator.ui.fragments;

import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.ResultReceiver;
import android.text.Html;
import android.text.method.LinkMovementMethod;
import android.text.util.Linkify;
import android.transition.TransitionManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.navigation.NavController;
import androidx.navigation.Navigation;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import com.bumptech.glide.Glide;
import com.google.firebase.crashlytics.FirebaseCrashlytics;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.common.BitMatrix;
import com.allator.R;
import com.allator.Utils;
import com.allator.beans.BonusDetails;
import com.allator.beans.BonusResult;
import com.allator.beans.BonusTransaction;
import com.allator.beans.FBAEnum;
import com.allator.beans.Place;
import com.allator.beans.UserInfo;
import com.allator.events.BaseEvent;
import com.allator.events.BonusEvent;
import com.allator.events.EventEnum;
import com.allator.repository.dao.DaoUtils;
import com.allator.repository.http.Loaders;
import com.allator.ui.activities.BaseActivity;
import com.allator.ui.dialogs.BonusAppmallDialog;
import com.allator.ui.dialogs.BonusConfirmAppmallDialog;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class BonusDetailsFragment extends BaseFragment {

    @BindView(R.id.imageViewTitle) ImageView imageViewTitle;
    @BindView(R.id.imageViewBack) ImageView imageViewBack;
    @BindView(R.id.imageViewOverlay) ImageView imageViewOverlay;
    @BindView(R.id.imageViewBar) ImageView imageViewBar;
    @BindView(R.id.imageViewQr) ImageView imageViewQr;
    @BindView(R.id.textViewPlaceTitle) TextView textViewPlaceTitle;
    @BindView(R.id.textViewTitle) TextView textViewTitle;
    @BindView(R.id.textViewText) TextView textViewText;
    @BindView(R.id.textViewPrice) TextView textViewPrice;
    @BindView(R.id.textViewDate) TextView textViewDate;
    @BindView(R.id.textViewActivatedDate) TextView textViewActivatedDate;
    @BindView(R.id.textViewActInfo) TextView textViewActInfo;
    @BindView(R.id.textViewPlaceTitle2) TextView textViewPlaceTitle2;
    @BindView(R.id.textViewVercode) TextView textViewVercode;
    @BindView(R.id.textViewTime) TextView textViewTime;
    @BindView(R.id.textViewPay) TextView textViewPay;
    @BindView(R.id.layoutVercode) View layoutVercode;
    @BindView(R.id.layoutQr) View layoutQr;
    @BindView(R.id.layoutTitle) View layoutTitle;
    @BindView(R.id.layoutAfterPay) View layoutAfterPay;
    @BindView(R.id.layoutPlaceInfo) View layoutPlaceInfo;
    @BindView(R.id.imageButtonMap) ImageView imageButtonMap;

    private BaseActivity parentActivity;
    private Unbinder unbinder;
    /**
     * These are written by worker threads and shown or freed later, always through the
     * synchronized recycle methods.
     */
    private Bitmap qrImage, barImage;
    /**
     * The futures are kept so onDestroyView, and for the timer a later activation, can cancel work
     * still running.
     */
    private Future qrFuture, barFuture, timerFuture;
    /**
     * In NONE a pay tap pays, in ACT_NEED it opens the code dialog, and in ACTIVATED it does
     * nothing.
     */
    private ACT act = ACT.NONE;
    private NavController navController;
    private Place place;
    private BonusTransaction transaction;
    private BonusDetails bonusDetails;
    private int bonusId;

    /**
     * The flag is static, so it is shared by every instance; onBack reads it and resets it.
     */
    public static boolean FROM_LUCKY = false;

    private enum ACT {
        NONE,
        ACT_NEED,
        ACTIVATED,
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_bonus_details, container, false);
        unbinder = ButterKnife.bind(this, view);
        parentActivity = (BaseActivity) getLifecycleActivity();
        // A missing "bonusId" argument reads as 0, which selects the transaction path below; the
        // arguments themselves must be present.
        bonusId = getArguments().getInt("bonusId");
        if (bonusId == 0) {
            transaction = getArguments().getParcelable("transaction");
            bonusId = transaction.getBonusId();
        }
        // This is the locally stored copy and may be null, in which case nothing is filled until
        // fresher details arrive by event.
        bonusDetails = DaoUtils.readBonusDetails(bonusId);
        EventBus.getDefault().post(new BaseEvent(EventEnum.HIDE_NAVBAR));
        navController = Navigation.findNavController(getLifecycleActivity(), R.id.nav_host_fragment);
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();
        if (bonusDetails != null) {
            fillUI(bonusDetails);
        }
        // Progress is shown on every resume and hidden by whichever event handler runs next.
        parentActivity.showProgress();
        if (bonusId > 0) {
            Loaders.loadBonusDetails(bonusId);
        }
    }

    private void fillUI(BonusDetails details) {
        // The fill is posted through mHandler rather than run inline, so it runs after the current
        // work on that handler's thread.
        mHandler.post(() -> {
            place = DaoUtils.readPlace(details.getPlaceId());
            if (details.getImage() != null) {
                Glide.with(this).load(details.getImage()).into(imageViewTitle);
            }
            textViewTitle.setText(details.getTitle());
            SimpleDateFormat sdf = new SimpleDateFormat("dd.MM.yyyy");
            if (details.getPeriodFrom() != null) {
                // With no end date the text becomes the start date followed by " - " and nothing
                // after it.
                String periodTo = details.getPeriodTo() == null
                        ? ""
                        : sdf.format(details.getPeriodTo());
                textViewDate.setText(String.format("%s - %s", sdf.format(details.getPeriodFrom()), periodTo));
            }
            textViewPlaceTitle.setText(details.getPlaceTitle());
            // The HTML is parsed and given a link movement method so its anchors are tappable; the
            // Linkify call below also turns plain web addresses, emails and phone numbers in the
            // text into links.
            textViewText.setText(Html.fromHtml(details.getText()));
            textViewText.setMovementMethod(LinkMovementMethod.getInstance());
            textViewPrice.setText(""+details.getPrice());
            Linkify.addLinks(textViewText, Linkify.ALL);

            // The map button is hidden on every fill.
            imageButtonMap.setVisibility(View.INVISIBLE);
            // A transaction with activated above 0 shows its code at once; any other transaction
            // needs the confirmation code entered.
            if (transaction != null) {
                if (transaction.getActivated() > 0) {
                    setConfirmCodeEnteredUI(transaction.getTrNum());
                } else {
                    setConfirmCodeNotEnteredUI();
                }
            }
            // This check runs last, so a stored paid flag switches to the code-entry state even
            // after the transaction branch above has run.
            if (Utils.loadBoolean(getContext(), "paid_"+details.getId())) {
                setConfirmCodeNotEnteredUI();
            }
        });
    }

    @Override
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(BaseEvent baseEvent) {
        // Event types not listed here do nothing but still reach hideProgress below.
        switch (baseEvent.getType()) {
            case LOAD_BONUS:
                bonusDetails = DaoUtils.readBonusDetails(bonusId);
                if (bonusDetails != null) {
                    fillUI(bonusDetails);
                }
                break;
            case BONUS_REQUEST:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.CHANGE_BALL);
                handleRequested(baseEvent.getBundle());
                break;
            case BONUS_ACTIVATE:
                Utils.sendFAMessage(parentActivity.mFirebaseAnalytics, FBAEnum.ACTIVATE);
                handleActivated(baseEvent.getBundle());
                break;
            case LOAD_FORTUNE:
                // A non-null error is shown; otherwise the gift and this bonus id are passed on to
                // the lucky screen.
                String error = baseEvent.getBundle().getString("error");
                if (error != null) {
                    parentActivity.showError(error, true);
                } else {
                    Bundle args = new Bundle();
                    args.putParcelable("gift", baseEvent.getBundle().getParcelable("gift"));
                    args.putString("error", baseEvent.getBundle().getString("error"));
                    args.putInt("bonus_id", bonusId);
                    navController.navigate(R.id.luckyFragment, args);
                }
                break;
        }
        // Progress is hidden after every event type, including ones this fragment does not handle.
        parentActivity.hideProgress();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onBonusEvent(BonusEvent event) {
        // The event's bonus replaces the cached details, and a null bonus leaves the screen as it
        // is.
        bonusDetails = event.bonus;
        if (bonusDetails != null) {
            fillUI(bonusDetails);
        }
        parentActivity.hideProgress();
    }

    @Override
    public void onDestroyView() {
        // The views are released first; renders that finish afterwards check isVisible before
        // touching them.
        unbinder.unbind();
        if (barFuture != null) {
            // cancel(true) interrupts a render or tick that is still running on its worker thread.
            barFuture.cancel(true);
        }
        if (qrFuture != null) {
            qrFuture.cancel(true);
        }
        if (timerFuture != null) {
            timerFuture.cancel(true);
        }
        // The bitmaps are freed here; a render that completes later sees the fragment not visible
        // and frees its own bitmap.
        recycleBar();
        recycleQR();
        super.onDestroyView();
    }

    @OnClick(R.id.imageViewBack)
    public void onBack() {
        // When the flag is set, back pops through luckyFragment inclusive and clears the flag, so
        // later back taps pop normally.
        if (FROM_LUCKY) {
            FROM_LUCKY = false;
            navController.popBackStack(R.id.luckyFragment, true);
        } else {
            navController.popBackStack();
        }
    }

    @OnClick(R.id.imageButtonMap)
    public void gotoMap() {
        Bundle args = new Bundle();
        // place is filled by fillUI and is null until that has run.
        args.putParcelable("place", place);
        navController.navigate(R.id.mapFragment, args);
    }

    @OnClick(R.id.textViewPay)
    public void onPay() {
        // With no auth key, the pay tap leads to the unauthorized screen whatever the state.
        if (UserInfo.AUTH_KEY != null) {
            if (act == ACT.NONE) {
                performPay();
            } else if (act == ACT.ACT_NEED) {
                showConfirmDialog();
            }
        } else {
            navController.navigate(R.id.unauthorizedFragment);
        }
    }

    @OnClick(R.id.textViewPlaceTitle)
    public void onPlace() {
        // The place from fillUI only gates the tap; the place passed on is looked up again by the
        // bonus's place title.
        if (place != null) {
            Place place = DaoUtils.readPlaceByName(this.bonusDetails.getPlaceTitle());
            Bundle args = new Bundle();
            args.putParcelable("place", place);
            args.putBoolean("fromMap", false);
            navController.navigate(R.id.placeDetailsFragment, args);
        }
    }

    private void performPay() {
        if (bonusDetails != null) {
            // A free bonus is requested at once with no dialog; a priced one asks first and shows
            // the price.
            if (bonusDetails.getPrice() == 0) {
                parentActivity.showProgress();
                Loaders.requestBonus(bonusDetails.getId());
            } else {
                BonusAppmallDialog dialog = new BonusAppmallDialog();
                Bundle args = new Bundle();
                args.putInt("price", bonusDetails.getPrice());
                args.putString("caption", getString(R.string.do_pay));
                args.putString("description", getString(R.string.pay_info));
                args.putString("okTitle", getString(R.string.activate_compliment));
                args.putString("cancelTitle", getString(R.string.cancel));
                dialog.setArguments(args);
                dialog.setOkListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        parentActivity.showProgress();
                        // Bonus type 3 starts the lucky-bonus load instead of a plain request.
                        if (bonusDetails.getBonusTypeId() == 3) {
                            Loaders.loadLuckyBonus();
                        } else {
                            Loaders.requestBonus(bonusDetails.getId());
                        }
                        dialog.dismiss();
                    }
                });
                dialog.setCancelListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dialog.dismiss();
                    }
                });
                dialog.show(getChildFragmentManager(), "1");
            }
        }
    }

    private void handleRequested(Bundle bundle) {
        try {
            // A missing result throws here, and the catch below only prints it.
            BonusResult bonusResult = bundle.getParcelable("bonusResult");
            if (bonusResult.getResult() == 1) {
                // An immediate activation shows the code; otherwise the bonus counts as paid and
                // needs a confirmation code.
                if (bonusResult.getActivated() == 1) {
                    setConfirmCodeEnteredUI(bonusResult.getTransactionNum());
                } else {
                    // The paid flag is persisted under "paid_" plus the bonus id, so reopening the
                    // bonus shows the code-entry state until handleActivated removes it.
                    Utils.storeBoolean(getContext(), "paid_"+bonusDetails.getId(), true);
                    showConfirmDialog();
                }
            } else {
                parentActivity.showError(getString(R.string.bonus_not_paid), true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    private void handleActivated(Bundle bundle) {
        try {
            BonusResult bonusResult = bundle.getParcelable("bonusResult");
            if (bonusResult.getResult() == 1) {
                setConfirmCodeEnteredUI(bonusResult.getTransactionNum());
                // The flag is removed only after a successful activation.
                Utils.removeKey(getContext(), "paid_"+bonusDetails.getId());
            } else {
                // A failed activation returns to the code-entry state so the code can be entered
                // again.
                setConfirmCodeNotEnteredUI();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * This is synchronized so two callers cannot recycle the same bitmap; nulling the field makes
     * any later call do nothing.
     */
    private synchronized void recycleBar() {
        if (barImage != null) {
            barImage.recycle();
        }
        barImage = null;
    }

    private synchronized void recycleQR() {
        if (qrImage != null) {
            qrImage.recycle();
        }
        qrImage = null;
    }

    private void setConfirmCodeEnteredUI(String transactionNum) {
        // From here on, pay taps are ignored by onPay.
        act = ACT.ACTIVATED;
        SimpleDateFormat activatedFormat = new SimpleDateFormat("dd.MM.yyyy");
        // applyPattern replaces the pattern given to the constructor, so only this pattern is
        // used.
        activatedFormat.applyPattern("dd.MM.yyyy \u0432 HH:mm");
        SimpleDateFormat clockFormat = new SimpleDateFormat("dd MMMM yyyy HH:mm:ss");
        // The visibility changes below are animated within layoutTitle.
        TransitionManager.beginDelayedTransition((ViewGroup) layoutTitle);
        layoutPlaceInfo.setVisibility(View.GONE);
        layoutAfterPay.setVisibility(View.VISIBLE);
        textViewActInfo.setText(getString(R.string.activated));
        textViewPay.setVisibility(View.GONE);
        layoutVercode.setVisibility(View.VISIBLE);
        textViewVercode.setText(""+transactionNum);
        // The transaction's activation time is used when known; otherwise the current time is
        // shown.
        textViewActivatedDate.setText(activatedFormat.format(transaction != null && transaction.getActivatedTime() != null ? transaction.getActivatedTime() : new Date()));
        // The clock is set once here, and the timer below keeps it updated.
        textViewTime.setText(clockFormat.format(new Date()));
        textViewPlaceTitle2.setText(bonusDetails.getPlaceTitle());
        imageViewOverlay.setImageResource(R.drawable.bg_transp_gradient3);

            // Two threads let the barcode and the QR code render at the same time.
            ExecutorService service = Executors.newFixedThreadPool(2);
            // the CODE_128 barcode is drawn only for purely numeric codes
            if (transactionNum.replaceAll("[^0-9]", "").length() == transactionNum.length()) {
                barFuture = service.submit(new Runnable() {
                    @Override
                    public void run() {
                        MultiFormatWriter writer = new MultiFormatWriter();
                        try {
                            int w = getResources().getDimensionPixelSize(R.dimen.bar_width);
                            int h = getResources().getDimensionPixelSize(R.dimen.bar_height);
                            // The matrix is sized to w by h and then copied pixel by pixel, black
                            // where a module is set and white elsewhere.
                            BitMatrix matrix = writer.encode(transactionNum, BarcodeFormat.CODE_128, w, h);
                            // RGB_565 uses 2 bytes per pixel, so a 600 by 200 bar takes 240,000
                            // bytes.
                            barImage = Bitmap.createBitmap(w, h, Bitmap.Config.RGB_565);
                            int color;
                            for (int x = 0; x < w; x++) {
                                for (int y = 0; y < h; y++) {
                                    color = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                    barImage.setPixel(x, y, color);
                                }
                            }

                            mHandler.post(new Runnable() {
                                @Override
                                public void run() {
                                    // If the fragment is no longer visible, the bitmap is freed
                                    // instead of shown.
                                    if (isVisible()) {
                                        layoutQr.setVisibility(View.VISIBLE);
                                        imageViewBar.setImageBitmap(barImage);
                                    } else {
                                        recycleBar();
                                    }
                                }
                            });

                        } catch (Throwable e) {
                            // Throwable is caught so that encoding or allocation errors,
                            // out-of-memory included, are recorded and leave the rest of the
                            // screen working.
                            FirebaseCrashlytics.getInstance().recordException(e);
                            e.printStackTrace();
                        }
                    }
                });
            }

            // The QR code is rendered for any code, numeric or not.
            qrFuture = service.submit(new Runnable() {
                @Override
                public void run() {

                    MultiFormatWriter writer = new MultiFormatWriter();
                    try {
                        int size = getResources().getDimensionPixelSize(R.dimen.qr_size);
                        // The QR code is square, size by size, with the size taken from resources.
                        BitMatrix matrix = writer.encode(transactionNum, BarcodeFormat.QR_CODE, size, size);
                        qrImage = Bitmap.createBitmap(size, size, Bitmap.Config.RGB_565);
                        int color;
                        for (int x = 0; x < size; x++) {
                            for (int y = 0; y < size; y++) {
                                color = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                                qrImage.setPixel(x, y, color);
                            }
                        }

                        mHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                // The same visibility check as for the barcode: a fragment that
                                // has gone away gets the bitmap freed.
                                if (isVisible()) {
                                    layoutQr.setVisibility(View.VISIBLE);
                                    imageViewQr.setImageBitmap(qrImage);
                                } else {
                                    recycleQR();
                                }
                            }
                        });

                    } catch (Throwable e) {
                        e.printStackTrace();
                        FirebaseCrashlytics.getInstance().recordException(e);
                    }
                }
            });
            // The submitted renders still run; the threads end after them.
            service.shutdown();

            // Starts at once and ticks every second on its own thread, which ends once the tick is
            // cancelled, by the next call or onDestroyView. Only the view update is posted to the
            // main thread.
            if (timerFuture != null) {
                timerFuture.cancel(true);
            }
            ScheduledThreadPoolExecutor timer = new ScheduledThreadPoolExecutor(1);
            // Without this policy, the shutdown call below would cancel the periodic tick as well.
            timer.setContinueExistingPeriodicTasksAfterShutdownPolicy(true);
            // The first tick runs immediately and later ones every second; the date is taken on
            // the timer thread and formatted in the posted runnable.
            timerFuture = timer.scheduleAtFixedRate(new Runnable() {
                @Override
                public void run() {
                    Date date = new Date();
                    mHandler.post(new Runnable() {
                        @Override
                        public void run() {
                            if (isVisible()) {
                                textViewTime.setText(clockFormat.format(date));
                            }
                        }
                    });
                }
            }, 0, 1, TimeUnit.SECONDS);
            timer.shutdown();

    }

    private void setConfirmCodeNotEnteredUI() {
        // From here on, a pay tap opens the code dialog through onPay.
        act = ACT.ACT_NEED;
        TransitionManager.beginDelayedTransition((ViewGroup) layoutTitle);
        layoutPlaceInfo.setVisibility(View.GONE);
        layoutAfterPay.setVisibility(View.VISIBLE);
        textViewActInfo.setText(getString(R.string.activate_need));
        // The pay view stays visible with this new label and remains the way back into
        // showConfirmDialog.
        textViewPay.setText(getString(R.string.enter_confirm_code));
        textViewPlaceTitle2.setText(bonusDetails.getPlaceTitle());
    }

    private void showConfirmDialog() {
        final String infoDesk1 = getString(R.string.infoDesk1);
        final String infoDesk2 = getString(R.string.infoDesk2);
        // A title such as "Main Hall" becomes "mainhall", with spaces removed and lowercased in
        // the Russian locale; a null title becomes the second info-desk string itself.
        final String placeName = (bonusDetails.getPlaceTitle() == null ? infoDesk2 : bonusDetails.getPlaceTitle().replace(" ", "")).toLowerCase(new Locale("ru"));
        BonusConfirmAppmallDialog dialog = new BonusConfirmAppmallDialog();
        Bundle args = new Bundle();
        args.putInt("price", bonusDetails.getPrice());
        // fromInfoDesk is true when the normalized name equals either info-desk string, and always
        // true for a null title.
        args.putBoolean("fromInfoDesk", placeName.equals(infoDesk1) || placeName.equals(infoDesk2));
        // The receiver's Handler is bound to the looper of the thread creating it, so
        // onReceiveResult runs on that thread.
        args.putParcelable("receiver", new ResultReceiver(new Handler()) {
            @Override
            protected void onReceiveResult(int resultCode, Bundle resultData) {
                String code = resultData.getString("code");
                // A non-empty code starts activation with progress shown; a null or empty code
                // returns to the code-entry state.
                if (code != null && code.length() > 0) {
                    parentActivity.showProgress();
                    Loaders.activateBonus(code, bonusId);
                } else {
                    setConfirmCodeNotEnteredUI();
                }
            }
        });
        dialog.setCancelListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                setConfirmCodeNotEnteredUI();
                dialog.dismiss();
            }
        });
        dialog.setArguments(args);
        // The dialog cannot be dismissed by back or outside taps, only through its own actions.
        dialog.setCancelable(false);
        dialog.show(getChildFragmentManager(), "3");
    }
}
