/*
 * Shows a first-run guide as a swipeable pager of eight pages. Each page uses the same layout with
 * its own image, and a row of dot indicators follows the selected page. Creating the activity
 * stores the guide version and, on newer Android, asks for notification permission. The buttons
 * either leave for MainActivity or open LoginActivity, whose result decides whether to leave. A
 * bottom-sheet picker applies the chosen language, after a server update when logged in, and then
 * refreshUi reapplies the locale and rebuilds the button texts and pages.
 */
package com.fentalor.stock.enter;

import android.Manifest;
import android.content.Intent;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.fentalor.stock.R;
import com.fentalor.stock.constants.network.ResponseCallback;
import com.fentalor.stock.module.user.LoginActivity;
import com.fentalor.stock.module.user.SettingsActivity;
import com.fentalor.stock.utils.ResourceUtils;
import com.fentalor.stock.utils.dialog.DialogHelper;
import com.fentalor.stock.views.dialog.CommonDialog;
import com.yx.basic.base.BaseActivity;
import com.yx.basic.common.AppConfig;
import com.yx.basic.common.SingleManager;
import com.yx.basic.common.rx.LoadingTransformer;
import com.yx.basic.model.Offset;
import com.yx.basic.model.http.api.user.UserLoader;
import com.yx.basic.model.http.api.user.request.UserConfigRequest;
import com.yx.basic.model.http.engine.base.BaseResponse;
import com.yx.basic.util.LocaleUtils;
import com.yx.basic.util.PermissionUtils;
import com.yx.basic.util.SharedPrefsHolder;
import com.yx.basic.util.UIUtil;

import com.brirotix.support.language.LanguageManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * 启动引导页，第一次启动展示
 */
public class GuideActivity extends BaseActivity {

  private ViewPager viewPager;
  private LinearLayout indicatorLayout;
  /**
   * One indicator per page, built in initIndicators from layoutIds; the page-change listener
   * indexes it by page position, so its length must match the pager count.
   */
  private ImageView[] indicators;
  private TextView skipButton;
  private TextView investButton;
  private TextView experienceButton;
  private TextView languageButton;

  /**
   * Eight copies of the same page layout. Its size sets the page, indicator and adapter counts,
   * and it must not exceed the length of guideImageIds, which is indexed by the same position.
   */
  private final List<Integer> layoutIds = Collections.nCopies(8, R.layout.layout_guide);
  private final int[] guideImageIds =
      new int[] {
        R.drawable.guide_iv_1,
        R.drawable.guide_iv_2,
        R.drawable.guide_iv_3,
        R.drawable.guide_iv_4,
        R.drawable.guide_iv_5,
        R.drawable.guide_iv_6,
        R.drawable.guide_iv_7,
        R.drawable.guide_iv_8
      };

  /**
   * Pages inflated once per initViewPager call; the adapter hands out these same instances instead
   * of inflating on demand.
   */
  private List<View> pageViews;
  private GuidePagerAdapter pagerAdapter;

  /**
   * Kept so the row click handler can dismiss the picker; it is assigned when the dialog is shown,
   * before any row can be clicked.
   */
  private CommonDialog dialog;

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Written on every creation, this marks the guide as seen, so LauncherAdActivity routes
    // straight to MainActivity next time.
    saveGuideVersion();
    requestNotificationPermission();
  }

  /**
   * Does nothing when the code equals AppConfig.getLanguageType(). Codes map as 1 → zh_CN, 2 → zh_HK,
   * anything else → en_US.
   */
  private void applyLanguage(int languageCode) {
    if (languageCode == AppConfig.getLanguageType()) {
      return;
    }

    // 1 = zh_CN, 2 = zh_HK, otherwise en_US
    String languageTag = "en_US";
    if (languageCode == LocaleUtils.LANGUAGE_ZH_CN) {
      languageTag = "zh_CN";
    } else if (languageCode == LocaleUtils.LANGUAGE_ZH_TW) {
      languageTag = "zh_HK";
    }

    final String languageToSet = languageTag;
    // When logged in, the change goes to the server first and is applied locally only if the
    // response succeeds; a failure just shows the server message and leaves the language as it
    // was. Logged-out users get the same local steps at once.
    if (SingleManager.getUserInfo().isLogin()) {
      UserConfigRequest request = new UserConfigRequest();
      request.setLanguageHk(languageCode);
      new UserLoader()
          .modifyUserConfig(request)
          .compose(bindToLifecycle())
          .compose(new LoadingTransformer<>(this))
          .subscribe(
              new ResponseCallback<BaseResponse<Object>>() {
                @Override
                public void onResponse(BaseResponse<Object> baseResponse) {
                  if (baseResponse.isSuccess()) {
                    // All language state is updated before refreshUi rebuilds the texts, and the
                    // Offset event carrying the new code is posted last.
                    LanguageManager.getInstance().setLanguage(languageToSet);
                    SingleManager.getUserInfo().setLanguage(languageCode);
                    LocaleUtils.setLanguage(GuideActivity.this, languageCode);
                    refreshUi();
                    SingleManager.getRxBus().post(new Offset(languageCode));
                  } else {
                    DialogHelper.showToast(baseResponse.getMsg());
                  }
                }
              });
    } else {
      LanguageManager.getInstance().setLanguage(languageToSet);
      SingleManager.getUserInfo().setLanguage(languageCode);
      LocaleUtils.setLanguage(GuideActivity.this, languageCode);
      refreshUi();
      SingleManager.getRxBus().post(new Offset(languageCode));
    }
  }

  private void startLogin(boolean openAccount) {
    Intent intent = new Intent(this, LoginActivity.class);
    // True only from the invest button, false from the login-or-register button.
    intent.putExtra("key_has_finance", openAccount);
    // The login result comes back to onLoginResult through this callback.
    startActivityWithCallback(
        intent,
        (activity, requestCode, resultCode, data) ->
            onLoginResult(activity, requestCode, resultCode, data));
  }

  private void startMainActivity() {
    Intent mainIntent = new Intent(this, MainActivity.class);
    // Forwards the launch intent's data URI and extras so a deep link or push payload that reached
    // the guide still reaches MainActivity.
    Intent intent = getIntent();
    if (intent != null) {
      mainIntent.setData(intent.getData());
      Bundle extras = intent.getExtras();
      if (extras != null) {
        mainIntent.putExtras(extras);
      }
    }
    startActivity(mainIntent);
    finish();
  }

  private void initButtons() {
    skipButton.setText(R.string.skip);
    skipButton.setOnClickListener(v -> onSkipClick(v));

    // Logged-in users can go straight in; others get a button that opens LoginActivity. This
    // method runs again after a language change, so every text is set from resources each time.
    if (SingleManager.getUserInfo().isLogin()) {
      experienceButton.setText(R.string.experience_now);
      experienceButton.setOnClickListener(v -> onExperienceClick(v));
    } else {
      experienceButton.setText(R.string.mine_login_or_register);
      experienceButton.setOnClickListener(v -> onLoginClick(v));
    }

    investButton.setText(R.string.start_invest_text);
    investButton.setOnClickListener(v -> onInvestClick(v));

    // Only the text is set here; the click listener is bound once in initListeners.
    languageButton.setText(R.string.guide_language_btn);
  }

  private void initIndicators() {
    // Indicators are built once at setup; refreshUi does not call this, so they are not
    // duplicated.
    indicators = new ImageView[layoutIds.size()];

    for (int i = 0; i < layoutIds.size(); i++) {
      indicators[i] = new ImageView(this);
      LinearLayout.LayoutParams params =
          new LinearLayout.LayoutParams(UIUtil.dpToPx(18.0F), UIUtil.dpToPx(6.0F));
      params.setMargins(
          UIUtil.dpToPx(5.0F), UIUtil.dpToPx(5.0F), UIUtil.dpToPx(5.0F), UIUtil.dpToPx(5.0F));
      indicators[i].setLayoutParams(params);
      indicators[i].setMaxHeight(UIUtil.dpToPx(16.0F));
      indicators[i].setAdjustViewBounds(true);

      // Page 0 starts selected, matching the pager's initial item.
      if (i == 0) {
        indicators[i].setImageResource(R.drawable.guide_indicator_select);
      } else {
        indicators[i].setImageResource(R.drawable.guide_indicator_unselect);
      }

      indicatorLayout.addView(indicators[i]);
    }
  }

  private void initViewPager() {
    // Reading the page before the adapter is replaced lets a rebuild after a language change
    // return to the same page; on first setup this is 0.
    int currentItem = viewPager.getCurrentItem();

    pageViews = new ArrayList<>();
    for (int i = 0; i < layoutIds.size(); i++) {
      View view = LayoutInflater.from(this).inflate(layoutIds.get(i), null);
      // Only a root view that is an ImageView gets a picture, and guideImageIds[i] pairs page i
      // with its image.
      if (view instanceof ImageView) {
        ImageView imageView = (ImageView) view;
        imageView.setImageResource(guideImageIds[i]);
      }
      pageViews.add(view);
    }

    pagerAdapter = new GuidePagerAdapter();
    viewPager.setAdapter(pagerAdapter);
    viewPager.addOnPageChangeListener(
        new ViewPager.OnPageChangeListener() {
          @Override
          public void onPageSelected(int position) {
            // Exactly one indicator shows as selected: swiping to position 2 selects indicators[2]
            // and unselects the other seven.
            for (int i = 0; i < indicators.length; i++) {
              if (i == position) {
                indicators[i].setImageResource(R.drawable.guide_indicator_select);
              } else {
                indicators[i].setImageResource(R.drawable.guide_indicator_unselect);
              }
            }
          }

          @Override
          public void onPageScrollStateChanged(int state) {}

          @Override
          public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {}
        });

    // With the limit equal to the page count, every page stays attached once created, so each
    // reused view is not removed and re-added while swiping.
    viewPager.setOffscreenPageLimit(pageViews.size());

    // Keeps the restored index within 0..count-1.
    if (currentItem >= 0 && currentItem < pagerAdapter.getCount()) {
      viewPager.setCurrentItem(currentItem);
    }
  }

  private void onLoginResult(BaseActivity activity, int requestCode, int resultCode, Intent data) {
    // RESULT_OK with a logged-in user leaves the guide, and RESULT_OK without a login keeps it
    // open. Any other result, such as backing out of login, goes to MainActivity anyway.
    if (resultCode == RESULT_OK) {
      if (SingleManager.getUserInfo().isLogin()) {
        finishGuide();
      }
    } else {
      startMainActivity();
    }
  }

  @Override
  protected void initListeners() {
    super.initListeners();

    UIUtil.setStatusBarColor2(this, android.R.color.transparent);

    experienceButton = findViewById(R.id.tv_experience_now);
    viewPager = findViewById(R.id.view_pager);
    indicatorLayout = findViewById(R.id.mIndicatorLayout);
    skipButton = findViewById(R.id.tv_skip);
    investButton = findViewById(R.id.btn_invest);

    languageButton = findViewById(R.id.language_tv);
    languageButton.setOnClickListener(v -> showLanguageDialog(v));

    // Order matters: the views above must be found first, and the indicators must exist before
    // initViewPager installs the listener that indexes them.
    initIndicators();
    initButtons();
    initViewPager();

    // The invest button is configured in initButtons but hidden here, so it is not shown after
    // setup.
    investButton.setVisibility(View.GONE);
  }

  private void showLanguageDialog(View anchor) {
    java.util.ArrayList<String> languageList = new java.util.ArrayList<>();
    languageList.add(getString(R.string.english));
    languageList.add(getString(R.string.traditional_chinese));
    languageList.add(getString(R.string.simplified_chinese));

    CharSequence[] items = languageList.toArray(new CharSequence[0]);
    // languageCodes runs parallel to items: the row at position p applies languageCodes[p].
    int[] languageCodes = new int[] {LocaleUtils.LANGUAGE_EN, LocaleUtils.LANGUAGE_ZH_TW, LocaleUtils.LANGUAGE_ZH_CN};

    // When the app is in English, the English entry moves last. Both arrays are rebuilt together
    // to keep them aligned.
    if (AppConfig.getLanguageType() == LocaleUtils.LANGUAGE_EN) {
      languageList.clear();
      languageList.add(getString(R.string.traditional_chinese));
      languageList.add(getString(R.string.simplified_chinese));
      languageList.add(getString(R.string.english));
      items = languageList.toArray(new CharSequence[0]);
      languageCodes = new int[] {LocaleUtils.LANGUAGE_ZH_TW, LocaleUtils.LANGUAGE_ZH_CN, LocaleUtils.LANGUAGE_EN};
    }

    final int[] finalLanguageCodes = languageCodes;
    LanguageAdapter2 adapter =
        new LanguageAdapter2(
            items,
            getString(R.string.current_language),
            position -> {
              applyLanguage(finalLanguageCodes[position]);
              dialog.dismiss();
            });

    int offset = UIUtil.dpToPx(40.0F);
    // Shown at the bottom with an empty title and a 40 dp offset; the returned dialog is stored so
    // a row click can dismiss it.
    dialog = DialogHelper.showListDialog(this, "", adapter, 1, Gravity.BOTTOM, true, offset);
  }

  private void onSkipClick(View view) {
    finishGuide();
  }

  private void onExperienceClick(View view) {
    finishGuide();
  }

  private void onLoginClick(View view) {
    startLogin(false);
  }

  private void onInvestClick(View view) {
    startLogin(true);
  }

  /**
   * The locale is applied first, so the texts set in initButtons and the newly inflated pages
   * resolve in the new language.
   */
  private void refreshUi() {
    updateLocale();
    initButtons();
    initViewPager();
  }

  private void requestNotificationPermission() {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
      // POST_NOTIFICATIONS is a runtime permission only from Android 13; the result is not used
      // here.
      PermissionUtils.requestPermissions(this, Manifest.permission.POST_NOTIFICATIONS).subscribe();
    }
  }

  private void saveGuideVersion() {
    // The value must match the one LauncherAdActivity compares against, or the guide is shown
    // again.
    SharedPrefsHolder.getSharedPrefs().putString("key_guide_version", "1.8.1");
  }

  private void finishGuide() {
    startMainActivity();
    finish();
  }

  private void updateLocale() {
    Resources res = getResources();
    Configuration config = res.getConfiguration();
    Locale locale = LocaleUtils.getAppLocale(this);
    // LocaleList exists from Android 7; older versions set the single locale field instead.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
      LocaleList localeList = new LocaleList(locale);
      LocaleList.setDefault(localeList);
      config.setLocales(localeList);
    } else {
      config.locale = locale;
    }
    // Pushes the change into this activity's Resources so that later string lookups use it.
    res.updateConfiguration(config, res.getDisplayMetrics());
  }

  @Override
  protected boolean isStatusBarPaddingEnabled() {
    return false;
  }

  @Override
  public void onBackPressed() {
    // Back leaves the guide for MainActivity rather than closing it on its own.
    finishGuide();
  }

  @Override
  protected int getLayoutResId() {
    return R.layout.activity_guide;
  }

  /**
   * Lists the language names for the picker. A row click reports its position to the listener,
   * which maps it through the caller's parallel code array.
   */
  class LanguageAdapter2 extends RecyclerView.Adapter<LanguageAdapter2.LanguageViewHolder> {
    private CharSequence[] items;
    private String selectedLanguage;
    private SettingsActivity.ItemSelectListener listener;

    public LanguageAdapter2(
        CharSequence[] items,
        String selectedLanguage,
        SettingsActivity.ItemSelectListener listener) {
      this.items = items;
      this.selectedLanguage = selectedLanguage;
      this.listener = listener;
    }

    private void onItemClick(int position, View view) {
      if (listener != null) {
        listener.onItemSelected(position);
      }
    }

    @Override
    public int getItemCount() {
      return items.length;
    }

    @Override
    public void onBindViewHolder(@NonNull LanguageViewHolder holder, int position) {
      // Rows are compared by their text, and the one equal to selectedLanguage gets the primary
      // colour.
      if (selectedLanguage.equals(items[position].toString())) {
        holder.textView.setTextColor(ResourceUtils.getColor(R.color.textColorPrimary));
      } else {
        holder.textView.setTextColor(ResourceUtils.getColor(R.color.textColorDefault_light));
      }

      holder.textView.setText(items[position]);
      holder.textView.setOnClickListener(v -> onItemClick(position, v));

      // The last row hides its divider so no line shows under the list.
      if (position == items.length - 1) {
        holder.divider.setVisibility(View.GONE);
      } else {
        holder.divider.setVisibility(View.VISIBLE);
      }
    }

    @NonNull
    @Override
    public LanguageViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
      View view =
          LayoutInflater.from(parent.getContext())
              .inflate(R.layout.language_item, parent, false);
      return new LanguageViewHolder(view);
    }

    class LanguageViewHolder extends RecyclerView.ViewHolder {
      private TextView textView;
      private View divider;

      public LanguageViewHolder(@NonNull View itemView) {
        super(itemView);
        textView = itemView.findViewById(R.id.text_tv);
        divider = itemView.findViewById(R.id.divider_view);
      }
    }
  }

  /**
   * Serves the pre-inflated pageViews. The view itself is the page key, which is why
   * isViewFromObject compares by identity.
   */
  private class GuidePagerAdapter extends PagerAdapter {
    @Override
    public void destroyItem(@NonNull ViewGroup container, int position, @NonNull Object object) {
      // Removing the reused view lets instantiateItem add it again later, since a view cannot be
      // added while it still has a parent.
      container.removeView((View) object);
    }

    @Override
    public int getCount() {
      return layoutIds.size();
    }

    @NonNull
    @Override
    public Object instantiateItem(@NonNull ViewGroup container, int position) {
      View view = pageViews.get(position);
      container.addView(view);
      return view;
    }

    @Override
    public boolean isViewFromObject(@NonNull View view, @NonNull Object object) {
      return view == object;
    }
  }
}
