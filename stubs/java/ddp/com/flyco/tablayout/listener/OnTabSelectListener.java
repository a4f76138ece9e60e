// Stand-in for the FlycoTabLayout library as renamed by the vendor (not served): told when a tab is clicked.
package ddp.com.flyco.tablayout.listener;

public interface OnTabSelectListener {
    void onTabSelect(int position);

    void onTabReselect(int position);
}
