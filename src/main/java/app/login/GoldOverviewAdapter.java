/*
 * Feeds a list with a flattened GoldOverview. setData adds each section followed by its benefits,
 * and getItemViewType splits the rows into section rows (type 0) and benefit rows (type 1). Each
 * type is inflated from its own layout, with a view holder kept in the row's tag. Section rows are
 * not enabled as list items, so their install and launch buttons carry the actions and read the
 * holder's current section. A benefit row plays a one-time highlight when getView binds the
 * position stored in highlightedPosition, which highlightBenefit then clears to -1; every other
 * benefit row that is bound has any running highlight ended and its colours reset.
 */
package app.login;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ArgbEvaluator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collections;
import java.util.Iterator;

public final class GoldOverviewAdapter extends ArrayAdapter<Object> {

    /**
     * Views of one benefit row plus the two animators that highlightBenefit creates, kept here so
     * endHighlightingIfRunning can stop them when the row is rebound to another position.
     */
    final class BenefitViewHolder {
        ImageView icon;
        ImageView infoIcon;
        TextView title;

        ObjectAnimator iconAnimator;
        AnimatorSet highlightAnimator;

        public BenefitViewHolder(View view) {
            this.icon = (ImageView) view.findViewById(AppResources.id.list_item_gold_benefit_icon);
            this.infoIcon = (ImageView) view.findViewById(AppResources.id.list_item_gold_benefit_info);
            this.title = (TextView) view.findViewById(AppResources.id.list_item_gold_benefit_title);
        }
    }

    /**
     * Views of one section row, attached as the row's tag; the button listeners are set once, when
     * the row is inflated, not on each bind.
     */
    final class SectionViewHolder {
        ImageView appIcon;
        TextView appName;
        View installButton;
        View launchButton;
        View divider;
        GoldSection section;
        /**
         * Click listeners read the section field, which getView updates whenever the row is
         * rebound, so a recycled row acts on the section it currently shows.
         */
        private SectionViewHolder(View container, GoldSection section) {
            this.section = section;
            this.appIcon = (ImageView) container.findViewById(AppResources.id.list_item_gold_section_app_icon);
            this.appName = (TextView) container.findViewById(AppResources.id.list_item_gold_section_app_name);
            this.installButton = container.findViewById(AppResources.id.list_item_gold_section_btn_install_app);
            this.launchButton = container.findViewById(AppResources.id.list_item_gold_section_btn_launch_app);
            this.divider = container.findViewById(AppResources.id.list_item_gold_section_divider);

            this.installButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    GoldSection section = SectionViewHolder.this.section;
                    String mostRecentVersion = null;
                    // Opens the store page for the first package in list order whose installed
                    // flag is not set; if every one is set, the click does nothing.
                    for (Iterator<GoldSection.AppEntry> it = section.packages.iterator(); it.hasNext(); ) {
                        GoldSection.AppEntry app = it.next();
                        if (!app.installed) {
                            mostRecentVersion = app.packageId;
                            break;
                        }
                    }
                    if (mostRecentVersion != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW);
                        intent.setData(Uri.parse("market://details?id=" + mostRecentVersion));
                        context.startActivity(intent);
                    }
                }
            });
            this.launchButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View v) {
                    GoldSection section = SectionViewHolder.this.section;
                    // Sorts section.packages in place with the section's comparator, so the new
                    // order stays for later clicks, including the install button's scan of the
                    // same list.
                    Collections.sort(section.packages, new GoldSection.PackageComparator(section));
                    String mostRecentVersion = null;
                    // Launch the first package of the section that can be resolved on the device
                    for (Iterator<GoldSection.AppEntry> it = section.packages.iterator(); it.hasNext(); ) {
                        GoldSection.AppEntry app = it.next();
                        if (PackageLookup.resolve(section.packageName, app.packageId) != null) {
                            mostRecentVersion = app.packageId;
                            break;
                        }
                    }
                    if (mostRecentVersion != null) {
                        // getLaunchIntentForPackage returns null for packages without a launcher
                        // activity; nothing is started then.
                        Intent intent = context.getPackageManager().getLaunchIntentForPackage(mostRecentVersion);
                        if (intent != null) {
                            context.startActivity(intent);
                        }
                    }
                }
            });
        }
    }

    /**
     * Matches the two types getItemViewType returns, 0 and 1; ListView keeps a separate pool of
     * recycled views for each type.
     */
    private final int viewTypeCount = 2;
    /**
     * Used by the button listeners to start activities and reach the package manager, and by the
     * adapter to read colours and dimensions.
     */
    Context context;
    private     LayoutInflater inflater;

    public GoldOverviewAdapter(Context context, GoldOverview goldOverview) {
        super(context, 0);
        // Starts with no benefit to highlight; the row heights are read once here, in pixels for
        // the current display density.
        this.highlightedPosition = -1;
        this.context = context;
        this.inflater = LayoutInflater.from(context);
        this.setData(goldOverview);
        this.sectionHeight = context.getResources().getDimensionPixelSize(AppResources.dimen.gold_overview_section_height);
        this.benefitHeight = context.getResources().getDimensionPixelSize(AppResources.dimen.gold_overview_benefit_height);
    }

    /**
     * Rebuilds the rows in order, each section followed by its benefits: section A with two
     * benefits and section B with one give A at 0, its benefits at 1 and 2, B at 3 and its benefit
     * at 4. Positions stored in highlightedPosition refer to this order.
     */
    public final void setData(GoldOverview goldOverview) {
        clear();
        Iterator<GoldSection> it = goldOverview.sections.iterator();
        while (it.hasNext()) {
            GoldSection section = it.next();
            add(section);
            Iterator<PremiumBenefit> it2 = section.benefits.iterator();
            while (it2.hasNext()) {
                add(it2.next());
            }
        }
        notifyDataSetChanged();
    }

    @Override
    public final int getItemViewType(int position) {
        // Negative positions get -1, for which getView neither inflates nor binds anything.
        if (position >= 0) {
            return this.getItem(position) instanceof GoldSection ? 0 : 1;
        } else {
            return -1;
        }
    }

    @Override
    public final int getViewTypeCount() {
        return this.viewTypeCount;
    }

    /**
     * Pixel sizes of the section and benefit row dimensions, fixed at construction and exposed to
     * callers.
     */
    public final int sectionHeight;
    public final int benefitHeight;

    @Override
    public final View getView(int position, View convertView, ViewGroup parent) {
        int type = this.getItemViewType(position);
        View view = convertView;
        // A new row is inflated only when no recycled view is given; its holder is built once and
        // stored as the tag.
        if (convertView == null) {
            switch (type) {
                case 0:
                    view = this.inflater.inflate(AppResources.layout.list_item_gold_section, parent, false);
                    view.setTag(new SectionViewHolder(view, (GoldSection) this.getItem(position)));
                    break;
                case 1:
                    view = this.inflater.inflate(AppResources.layout.list_item_gold_benefit, parent, false);
                    view.setTag(new BenefitViewHolder(view));
                    break;
                default:
                    break;
            }
        }
        switch (type) {
            case 0:
                GoldSection section = (GoldSection) this.getItem(position);
                // The cast holds because ListView only passes a convertView taken from the pool of
                // the same view type.
                SectionViewHolder sectionViewHolder = (SectionViewHolder) view.getTag();
                // Rebinds the holder to this position's section so the button listeners act on it.
                sectionViewHolder.section = section;
                // The first row has no divider above it; INVISIBLE still keeps the divider's space
                // in the layout.
                sectionViewHolder.divider.setVisibility(position > 0 ? View.VISIBLE : View.INVISIBLE);
                sectionViewHolder.appIcon.setImageResource(section.iconRes);
                sectionViewHolder.appName.setText(section.name);
                // Launch is offered for installed, visible sections when the setting is on; install otherwise
                boolean numInstaller = ((SettingsHolder.get().premiumSetting.getValue() && section.hasPackage) && section.isInstalled()) && !section.isHidden;
                // The install button shows only for a section that has a package which is not
                // installed, so an installed section that is hidden, or whose setting is off,
                // shows neither button.
                boolean visibility = section.hasPackage && !section.isInstalled();
                sectionViewHolder.installButton.setVisibility(visibility ? View.VISIBLE : View.GONE);
                sectionViewHolder.launchButton.setVisibility(numInstaller ? View.VISIBLE : View.GONE);
                break;
            case 1:
                PremiumBenefit premiumBenefit = (PremiumBenefit) this.getItem(position);
                BenefitViewHolder benefitViewHolder = (BenefitViewHolder) view.getTag();
                // A recycled view may still carry a highlight started for another position, so
                // every benefit row other than the highlighted one has its animators ended and
                // gets the resting colours.
                if (position == this.highlightedPosition) {
                    this.highlightBenefit(view);
                } else {
                    this.endHighlightingIfRunning(view);
                }
                benefitViewHolder.icon.setImageResource(premiumBenefit.iconRes);
                benefitViewHolder.title.setText(premiumBenefit.title);
                break;
            default:
                break;
        }
        return view;
    }

    @Override
    public final boolean isEnabled(int position) {
        // Section rows cannot be selected or clicked as list items; only their buttons react.
        return ((Object) (this.getItem(position))) instanceof GoldSection ? false : true;
    }

    /**
     * Position of the benefit row to highlight on its next bind, or -1 for none; highlightBenefit
     * resets it, so the highlight plays once.
     */
    public int highlightedPosition;

    /**
     * Plays the highlight on a benefit row: the title starts in the gold accent, shakes sideways,
     * then fades to the resting colours. With the delays below, the shake runs from 800 ms to 1760
     * ms (two 480 ms passes). The fade starts when the shake ends, waits its own 2000 ms and then
     * runs from 3760 ms to 4760 ms.
     */
    public final void highlightBenefit(View row) {
        BenefitViewHolder benefitViewHolder = (BenefitViewHolder) row.getTag();
        final Integer origColor = this.context.getResources().getColor(AppResources.color.accent_gold);
        final Integer newColor = this.context.getResources().getColor(AppResources.color.grey_dark);
        final Integer origFilterColour = this.context.getResources().getColor(AppResources.color.accent_gold);
        final Integer newFilterColour = this.context.getResources().getColor(AppResources.color.background_gradient_dark_grey);
        benefitViewHolder.title.setTextColor(origColor.intValue());
        benefitViewHolder.infoIcon.setColorFilter(origFilterColour.intValue());

        // ArgbEvaluator blends each colour channel, so the text passes through intermediate
        // colours instead of jumping.
        ValueAnimator textColourAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), origColor, newColor);
        textColourAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                benefitViewHolder.title.setTextColor(((Integer) animator.getAnimatedValue()).intValue());
            }
        });
        ValueAnimator infoIconAnimator = ValueAnimator.ofObject(new ArgbEvaluator(), origFilterColour,
                newFilterColour);
        infoIconAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                benefitViewHolder.infoIcon.setColorFilter(((Integer) animator.getAnimatedValue()).intValue());
            }
        });
        benefitViewHolder.highlightAnimator = new AnimatorSet();
        benefitViewHolder.highlightAnimator.playTogether(textColourAnimator, infoIconAnimator);
        benefitViewHolder.highlightAnimator.setDuration(1000L);
        benefitViewHolder.highlightAnimator.setStartDelay(2000L);
        // 10 dp in pixels, for example 20 px at a density of 2.0; the title moves right by this
        // amount and back.
        float padding = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0F,
                this.context.getResources().getDisplayMetrics());
        benefitViewHolder.iconAnimator = ObjectAnimator.ofFloat(benefitViewHolder.title, "translationX", new float[]{0.0F,
                padding, 0.0F});
        // One repeat makes the shake run twice.
        benefitViewHolder.iconAnimator.setRepeatCount(1);
        benefitViewHolder.iconAnimator.setDuration(480L);
        benefitViewHolder.iconAnimator.setStartDelay(800L);
        // The colour fade starts once the shake animation has finished
        benefitViewHolder.iconAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animator) {
            }

            @Override
            public void onAnimationRepeat(Animator animator) {
            }

            @Override
            public void onAnimationEnd(Animator animator) {
                // highlightAnimator is null once endHighlightingIfRunning has cleared it, so a
                // shake ended there does not start the fade.
                if (benefitViewHolder.highlightAnimator != null) {
                    benefitViewHolder.highlightAnimator.start();
                }
            }

            @Override
            public void onAnimationCancel(Animator animator) {
            }
        });
        benefitViewHolder.iconAnimator.start();
        // Clearing the position makes a later rebind of the same position end the highlight
        // instead of replaying it.
        this.highlightedPosition = -1;
    }

    /**
     * Stops both animators of a benefit row and sets the colours the fade ends on, so a rebound
     * row looks the same whether or not a highlight was running.
     */
    public final void endHighlightingIfRunning(View row) {
        BenefitViewHolder benefitViewHolder = (BenefitViewHolder) row.getTag();
        // The fade is cleared before the shake is ended, because ending the shake calls
        // onAnimationEnd, which would otherwise start the fade again.
        if (benefitViewHolder.highlightAnimator != null) {
            benefitViewHolder.highlightAnimator.end();
            benefitViewHolder.highlightAnimator = null;
        }
        if (benefitViewHolder.iconAnimator != null) {
            benefitViewHolder.iconAnimator.end();
        }
        benefitViewHolder.title.setTextColor(this.context.getResources().getColor(AppResources.color.grey_dark));
        benefitViewHolder.infoIcon.setColorFilter(this.context.getResources().getColor(AppResources.color.background_gradient_dark_grey));
    }
}
