/*
 * Lists route options between the user's position and a chosen place by bus, car or on foot, and
 * opens a detail screen for a tapped route. onCreate reads the user's city, the place and the
 * user's coordinates from the launching intent, then starts an asynchronous reverse geocode of the
 * place. When that answers, onRegeocodeSearched records the place's city and simulates a tap on
 * the bus tab, which starts the first route search. Each tab tap sets routeType and calls
 * searchRoute, whose answer arrives in the matching route callback; that callback stores the
 * result and rebuilds pathStrings, which RouteAdapter shows as one row per path.
 */
package com.veldania.souyue.ent.activity;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RadioButton;
import android.widget.TextView;

import com.amap.api.maps.model.LatLng;
import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.geocoder.GeocodeResult;
import com.amap.api.services.geocoder.GeocodeSearch;
import com.amap.api.services.geocoder.RegeocodeQuery;
import com.amap.api.services.geocoder.RegeocodeResult;
import com.amap.api.services.route.BusPath;
import com.amap.api.services.route.BusRouteResult;
import com.amap.api.services.route.BusStep;
import com.amap.api.services.route.DrivePath;
import com.amap.api.services.route.DriveRouteResult;
import com.amap.api.services.route.DriveStep;
import com.amap.api.services.route.RouteBusLineItem;
import com.amap.api.services.route.RouteSearch;
import com.amap.api.services.route.WalkPath;
import com.amap.api.services.route.WalkRouteResult;
import com.amap.api.services.route.WalkStep;
import com.veldania.fightvison.R;
import com.veldania.souyue.ent.util.CoordinateConverter;
import com.veldania.souyue.ent.util.ToastHelper;
import com.veldania.souyue.ent.model.LocationBean;
import com.veldania.souyue.utils.StringUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class EntMapRouteActivity extends FragmentActivity implements GeocodeSearch.OnGeocodeSearchListener,
        RouteSearch.OnRouteSearchListener {
    private Button backButton;
    private ListView routeListView;
    private RouteAdapter adapter;
    LinearLayout busLayout;
    LinearLayout carLayout;
    LinearLayout walkLayout;
    private LinearLayout mapInfoLayout;
    private LinearLayout loadingLayout;
    RadioButton busRadio;
    RadioButton carRadio;
    RadioButton walkRadio;
    private Button exchangeButton;
    TextView beginAddressText;
    TextView endAddressText;
    private TextView taxiAmountText;

    /**
     * One summary string per path of the latest result. The route callbacks replace this with a
     * new list rather than filling the old one, and searchRoute empties it before each query so
     * stale rows vanish while loading.
     */
    private List<String> pathStrings;
    /**
     * City name supplied by the caller; it is both the bus query city and the value compared with
     * currentCity when a bus or walk search finds nothing.
     */
    private String myCity;
    /**
     * City of the target place from the reverse geocode, or its province when the city is empty;
     * stays null until onRegeocodeSearched succeeds.
     */
    private String currentCity;
    /**
     * Both search points are derived once in onCreate from the LatLng values and never change; the
     * swap button only reorders them.
     */
    private LatLonPoint myPoint;
    private LatLonPoint targetPoint;
    private LatLng myLatLng;
    private LatLng targetLatLng;
    LocationBean location;
    /**
     * True searches from myPoint to targetPoint, false from targetPoint to myPoint; each press of
     * the swap button flips it.
     */
    boolean forward = true;
    // 路径规划
    private RouteSearch routeSearch;
    /**
     * Latest non-empty result of each mode, kept so a tapped row can be mapped back to its full
     * path; a search with no paths leaves the previous value in place.
     */
    BusRouteResult busRouteResult;
    DriveRouteResult driveRouteResult;
    WalkRouteResult walkRouteResult;
    /**
     * Selected mode, 1 bus, 2 car, 3 walk; searchRoute uses it to choose the query and the row
     * click uses it to choose which stored result to read.
     */
    int routeType = 1;
    private GeocodeSearch geocodeSearch;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.ent_map_route);
        Intent intent = getIntent();
        myCity = intent.getStringExtra("myCity");
        location = (LocationBean) intent.getSerializableExtra("location");
        myLatLng = intent.getParcelableExtra("myLatLng");
        // location must be present in the intent, since it is dereferenced here without a check.
        targetLatLng = new LatLng(location.getLat(), location.getLng());
        myPoint = CoordinateConverter.toLatLonPoint(myLatLng);
        targetPoint = CoordinateConverter.toLatLonPoint(targetLatLng);
        routeSearch = new RouteSearch(this);
        routeSearch.setRouteSearchListener(this);
        geocodeSearch = new GeocodeSearch(this);
        geocodeSearch.setOnGeocodeSearchListener(EntMapRouteActivity.this);
        // Reverse geocodes the target with a radius of 200 in AMap coordinates; its callback fills
        // currentCity and then triggers the first route search.
        RegeocodeQuery query = new RegeocodeQuery(CoordinateConverter.toLatLonPoint(targetLatLng), 200, GeocodeSearch.AMAP);
        geocodeSearch.getFromLocationAsyn(query);
        pathStrings = new ArrayList<String>();
        adapter = new RouteAdapter(this);
        this.routeListView = (ListView) this.findViewById(R.id.lv_map_info);
        routeListView.setAdapter(adapter);
        routeListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row position indexes the stored result's path list directly, which works because
                // each callback adds one summary per path in the same order as getPaths.
                if (routeType == 1) {
                    LatLonPoint startPos = busRouteResult.getStartPos();
                    LatLonPoint targetPos = busRouteResult.getTargetPos();
                    BusPath busPath = busRouteResult.getPaths().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("title", location.getTitle());
                    intent.putExtra("routeType", EntMapRouteActivity.this.routeType);
                    // The detail screen receives the title, the mode, the chosen path under a
                    // mode-specific key ("busPath", "drivePath" or "walkPath") and the result's
                    // start and target positions.
                    intent.putExtra("busPath", busPath);
                    intent.putExtra("startPos", startPos);
                    intent.putExtra("targetPos", targetPos);
                    intent.setClass(EntMapRouteActivity.this, EntMapPathActivity.class);
                    EntMapRouteActivity.this.startActivity(intent);
                } else if (routeType == 2) {
                    LatLonPoint startPos = driveRouteResult.getStartPos();
                    LatLonPoint targetPos = driveRouteResult.getTargetPos();
                    DrivePath drivePath = driveRouteResult.getPaths().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("title", location.getTitle());
                    intent.putExtra("routeType", EntMapRouteActivity.this.routeType);
                    intent.putExtra("drivePath", drivePath);
                    intent.putExtra("startPos", startPos);
                    intent.putExtra("targetPos", targetPos);
                    intent.setClass(EntMapRouteActivity.this, EntMapPathActivity.class);
                    EntMapRouteActivity.this.startActivity(intent);
                } else if (routeType == 3) {
                    LatLonPoint startPos = walkRouteResult.getStartPos();
                    LatLonPoint targetPos = walkRouteResult.getTargetPos();
                    WalkPath walkPath = walkRouteResult.getPaths().get(position);
                    Intent intent = new Intent();
                    intent.putExtra("title", location.getTitle());
                    intent.putExtra("routeType", EntMapRouteActivity.this.routeType);
                    intent.putExtra("walkPath", walkPath);
                    intent.putExtra("startPos", startPos);
                    intent.putExtra("targetPos", targetPos);
                    intent.setClass(EntMapRouteActivity.this, EntMapPathActivity.class);
                    EntMapRouteActivity.this.startActivity(intent);
                }

            }

        });
        backButton = (Button) this.findViewById(R.id.btn_goback);
        exchangeButton = (Button) this.findViewById(R.id.btn_address_exchange);
        beginAddressText = (TextView) this.findViewById(R.id.begin_address);
        // The begin label starts as fixed text; the swap button exchanges only the two label
        // texts, while forward decides the real query order.
        beginAddressText.setText("我的位置");
        endAddressText = (TextView) this.findViewById(R.id.end_address);
        endAddressText.setText(location.getAddress());
        taxiAmountText = (TextView) this.findViewById(R.id.taxi_amount);
        busLayout = (LinearLayout) this.findViewById(R.id.layout_bus);
        carLayout = (LinearLayout) this.findViewById(R.id.layout_car);
        walkLayout = (LinearLayout) this.findViewById(R.id.layout_walk);
        loadingLayout = (LinearLayout) this.findViewById(R.id.layout_loading);
        mapInfoLayout = (LinearLayout) this.findViewById(R.id.layout_map_info);
        busRadio = (RadioButton) this.findViewById(R.id.btn_bus);
        carRadio = (RadioButton) this.findViewById(R.id.btn_car);
        walkRadio = (RadioButton) this.findViewById(R.id.btn_walk);
        backButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                finish();
            }
        });
        exchangeButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                String begin = beginAddressText.getText().toString();
                String end = endAddressText.getText().toString();
                beginAddressText.setText(end);
                endAddressText.setText(begin);
                // Flipping forward and searching again reruns the current mode in the opposite
                // direction.
                forward = !forward;
                searchRoute();
            }
        });
        busLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Each tab handler follows the same pattern: check its own radio, highlight its
                // own layout, clear the other two backgrounds, set routeType, search.
                busRadio.setChecked(true);
                carRadio.setChecked(false);
                walkRadio.setChecked(false);
                busLayout.setBackgroundResource(R.drawable.ent_map_navi_bg_selected);
                carLayout.setBackgroundDrawable(null);
                walkLayout.setBackgroundDrawable(null);
                routeType = 1;
                searchRoute();
            }
        });
        carLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                busRadio.setChecked(false);
                carRadio.setChecked(true);
                walkRadio.setChecked(false);
                busLayout.setBackgroundDrawable(null);
                carLayout.setBackgroundResource(R.drawable.ent_map_navi_bg_selected);
                walkLayout.setBackgroundDrawable(null);
                routeType = 2;
                searchRoute();
            }
        });
        walkLayout.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                busRadio.setChecked(false);
                carRadio.setChecked(false);
                walkRadio.setChecked(true);
                busLayout.setBackgroundDrawable(null);
                carLayout.setBackgroundDrawable(null);
                walkLayout.setBackgroundResource(R.drawable.ent_map_navi_bg_selected);
                routeType = 3;
                searchRoute();
            }
        });
    }

    /**
     * 开始搜索路径规划方案
     */
    public final void searchRoute() {
        // Shows the info panel and loading indicator and hides the list until a callback calls
        // showResultList.
        mapInfoLayout.setVisibility(View.VISIBLE);
        routeListView.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        // Emptying the rows here means a failed or pending search never shows the previous mode's
        // summaries.
        pathStrings.clear();
        adapter.notifyDataSetChanged();
        RouteSearch.FromAndTo fromAndTo;
        if (forward) {
            fromAndTo = new RouteSearch.FromAndTo(myPoint, targetPoint);
        } else {
            fromAndTo = new RouteSearch.FromAndTo(targetPoint, myPoint);
        }
        if (routeType == 1) {// 公交路径规划
            // A mode other than 1, 2 or 3 builds no query, so the loading indicator would stay
            // visible.
            RouteSearch.BusRouteQuery query = new RouteSearch.BusRouteQuery(fromAndTo, 0, myCity, 0);// 第一个参数表示路径规划的起点和终点，第二个参数表示公交查询模式，第三个参数表示公交查询城市，第四个参数表示是否计算夜班车，0表示不计算
            routeSearch.calculateBusRouteAsyn(query);// 异步路径规划公交模式查询
        } else if (routeType == 2) {// 驾车路径规划
            RouteSearch.DriveRouteQuery query = new RouteSearch.DriveRouteQuery(fromAndTo, 0, null, null, "");// 第一个参数表示路径规划的起点和终点，第二个参数表示驾车模式，第三个参数表示途经点，第四个参数表示避让区域，第五个参数表示避让道路
            routeSearch.calculateDriveRouteAsyn(query);// 异步路径规划驾车模式查询
        } else if (routeType == 3) {// 步行路径规划
            RouteSearch.WalkRouteQuery query = new RouteSearch.WalkRouteQuery(fromAndTo, 0);
            routeSearch.calculateWalkRouteAsyn(query);// 异步路径规划步行模式查询
        }
    }

    @Override
    public void onBusRouteSearched(BusRouteResult result, int rCode) {
        // Runs before checking the outcome, so the loading indicator is hidden on success, empty
        // result and error alike.
        showResultList();
        // The code treats 0 as success; every other code only shows the network-error toast and
        // leaves the list empty.
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                busRouteResult = result;

                // This value is rounded half-up to one decimal. Dividing by 1 with scale 1 only
                // sets the scale: 12.25 becomes 12.3 and 12.24 becomes 12.2. Going through
                // Float.toString keeps the float's printed digits instead of its binary
                // expansion.
                float taxiCost = busRouteResult.getTaxiCost();
                // 打车费用保留一位小数
                taxiAmountText.setVisibility(View.VISIBLE);
                // Because doubleValue is printed, a whole cost such as 30 appears as 30.0.
                taxiAmountText.setText("打车预计："
                        + new BigDecimal(Float.toString(taxiCost)).divide(new BigDecimal("1"), 1,
                                BigDecimal.ROUND_HALF_UP).doubleValue()
                        + "元");
                List<BusPath> busPaths = busRouteResult.getPaths();
                // A new list sized to the number of paths replaces the old one; the adapter reads
                // the field, so it sees the new list on the next notify.
                pathStrings = new ArrayList<String>(busPaths.size());
                for (BusPath busPath : busPaths) {
                    // The summary joins bus-line names with "-"; steps without a bus line, such as
                    // walking legs, add nothing, so walk, line A, walk, line B reads "A-B", and a
                    // path with no bus line gives an empty row.
                    String busPathStr = "";
                    List<BusStep> steps = busPath.getSteps();
                    for (BusStep step : steps) {
                        RouteBusLineItem busLine = step.getBusLine();
                        if (busLine != null) {
                            String name = busLine.getBusLineName();
                            // Keeps only the text before the first "(", so a line name like
                            // "12路(东站--西站)" becomes "12路"; a name with no parenthesis is kept
                            // whole.
                            String[] split = name.split("\\(");
                            if (split != null && split.length > 0) {
                                name = split[0];
                            }

                            if (busPathStr.length() > 0) {
                                busPathStr += "-" + name;
                            } else {
                                busPathStr += name;
                            }
                        }
                    }
                    pathStrings.add(busPathStr);
                    adapter.notifyDataSetChanged();
                }
            } else {
                // With no paths the dialog depends on the cities: equal means too close, and its
                // flag 1 makes the OK button switch to the walk tab; otherwise, including while
                // currentCity is still null, it reports that bus search is same-city only.
                pathStrings.clear();
                adapter.notifyDataSetChanged();
                if (myCity.equals(currentCity)) {
                    showDialog("距离太近", "距离太近，建议步行", 1);
                } else if (!myCity.equals(currentCity)) {
                    showDialog("查询失败", "非常抱歉，公交目前只支持同城查询", 0);
                }
                // Hiding the panel also hides the list shown by showResultList, so the no-result
                // case shows only the dialog.
                mapInfoLayout.setVisibility(View.GONE);
                taxiAmountText.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.show(this, R.string.error_network);
        }

    }

    @Override
    public void onDriveRouteSearched(DriveRouteResult result, int rCode) {
        showResultList();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                driveRouteResult = result;
                // Each path becomes its step road names joined with "-", so roads X, Y, Z read
                // "X-Y-Z".
                List<DrivePath> drivePaths = driveRouteResult.getPaths();
                pathStrings = new ArrayList<String>(drivePaths.size());
                for (DrivePath drivePath : drivePaths) {
                    String drivePathStr = "";
                    List<DriveStep> steps = drivePath.getSteps();
                    for (DriveStep step : steps) {
                        String road = step.getRoad();
                        if (drivePathStr.length() > 0) {
                            drivePathStr += "-" + road;
                        } else {
                            drivePathStr += road;
                        }
                    }
                    pathStrings.add(drivePathStr);
                }
                // Notified once after all summaries are built, unlike the bus callback which
                // notifies per path.
                adapter.notifyDataSetChanged();
            } else {
                pathStrings.clear();
                adapter.notifyDataSetChanged();
                // The drive empty case only toasts and keeps the info panel visible, unlike the
                // bus and walk cases which hide it.
                ToastHelper.show(this, R.string.no_result);
            }
        } else {
            ToastHelper.show(this, R.string.error_network);
        }

    }

    @Override
    public void onWalkRouteSearched(WalkRouteResult result, int rCode) {
        showResultList();
        if (rCode == 0) {
            if (result != null && result.getPaths() != null && result.getPaths().size() > 0) {
                walkRouteResult = result;
                List<WalkPath> walkPaths = walkRouteResult.getPaths();
                // Same road-name joining as the drive callback, applied to walking steps.
                pathStrings = new ArrayList<String>(walkPaths.size());
                for (WalkPath walkPath : walkPaths) {
                    List<WalkStep> walkSteps = walkPath.getSteps();
                    String walkPathStr = "";
                    for (WalkStep step : walkSteps) {
                        String road = step.getRoad();
                        if (walkPathStr.length() > 0) {
                            walkPathStr += "-" + road;
                        } else {
                            walkPathStr += road;
                        }
                    }
                    pathStrings.add(walkPathStr);
                }
                adapter.notifyDataSetChanged();
            } else {
                pathStrings.clear();
                adapter.notifyDataSetChanged();
                // A dialog appears only when the cities differ; in the same city the list is
                // simply emptied and the panel hidden.
                if (!myCity.equals(currentCity)) {
                    showDialog("查询失败", "暂时无法提供导航服务，请稍候再试", 0);
                }
                mapInfoLayout.setVisibility(View.GONE);
                taxiAmountText.setVisibility(View.GONE);
            }
        } else {
            ToastHelper.show(this, R.string.error_network);
        }
    }

    /**
     * Shared first step of every route callback, undoing the loading state set by searchRoute.
     */
    private void showResultList() {
        loadingLayout.setVisibility(View.GONE);
        routeListView.setVisibility(View.VISIBLE);
    }

    /**
     * Reads the activity's pathStrings field on every call, so the callbacks can swap in a new
     * list and just notify.
     */
    final class RouteAdapter extends BaseAdapter {
        private Context context;
        /**
         * Three badge backgrounds cycled by row position.
         */
        private List<Integer> backgroundIds;

        public RouteAdapter(Context context) {
            this.context = context;
            backgroundIds = new ArrayList<Integer>(3);
            backgroundIds.add(R.drawable.ent_map_way_item_bg1);
            backgroundIds.add(R.drawable.ent_map_way_item_bg2);
            backgroundIds.add(R.drawable.ent_map_way_item_bg3);
        }

        @Override
        public final int getCount() {
            // Guards against a null list so the ListView can query the count at any time.
            return pathStrings == null ? 0 : pathStrings.size();
        }

        @Override
        public final Object getItem(int position) {
            return null;
        }

        @Override
        public final long getItemId(int position) {
            return position;
        }

        @Override
        public final View getView(int position, View convertView, ViewGroup arg2) {
            RouteViewHolder holder = null;
            // Standard view recycling: a fresh row inflates the layout and stores its two
            // TextViews in a holder tag; a recycled row reuses that holder.
            if (convertView == null) {
                holder = new RouteViewHolder();
                convertView = LayoutInflater.from(context).inflate(R.layout.ent_map_route_item, null);
                holder.wayNumberView = (TextView) convertView.findViewById(R.id.way_number);
                holder.nameView = (TextView) convertView.findViewById(R.id.cate_item_name);
                convertView.setTag(holder);
            } else {
                holder = (RouteViewHolder) convertView.getTag();
            }
            String pathstr = pathStrings.get(position);
            // Backgrounds cycle every three rows, so rows 0, 1, 2, 3 get bg1, bg2, bg3, bg1, while
            // the badge text is the 1-based number 1, 2, 3, 4.
            int backgroundIndex = position % 3;
            holder.wayNumberView.setBackgroundResource(backgroundIds.get(backgroundIndex));
            holder.wayNumberView.setText(String.valueOf(position + 1));
            holder.nameView.setText(pathstr);
            return convertView;
        }
    }

    /**
     * Holds the two TextViews of one row so getView avoids repeated findViewById calls.
     */
    final static class RouteViewHolder {
        TextView wayNumberView;
        TextView nameView;
    }

    /**
     * Only reverse geocoding is requested in this activity, so this forward-geocode callback has
     * nothing to handle.
     */
    @Override
    public void onGeocodeSearched(GeocodeResult geocodeResult, int i) {

    }

    @Override
    public void onRegeocodeSearched(RegeocodeResult result, int rCode) {
        // Code 27 shows the network-error toast; any other non-zero code passes silently with
        // currentCity unchanged.
        if (rCode == 0) {
            if (result != null && result.getRegeocodeAddress() != null
                    && result.getRegeocodeAddress().getFormatAddress() != null) {
                currentCity = result.getRegeocodeAddress().getCity();
                // Falls back to the province name when the city field is empty, so currentCity can
                // hold either.
                if (StringUtils.isEmpty(currentCity)) {
                    currentCity = result.getRegeocodeAddress().getProvince();
                }
            } else {
                ToastHelper.show(this, R.string.no_result);
            }
        } else if (rCode == 27) {
            ToastHelper.show(this, R.string.error_network);
        }
        // Runs on every outcome, so the first bus search starts as soon as the geocode answers,
        // even if currentCity could not be set.
        busLayout.performClick();

    }

    /**
     * flag 1 makes the OK button also switch to the walk tab, which starts a walking search; flag
     * 0 only dismisses the dialog.
     */
    private void showDialog(String title, String message, final int flag) {
        AlertDialog.Builder dialog = new AlertDialog.Builder(this);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setNegativeButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (flag == 1) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            walkLayout.performClick();
                        }
                    });
                }
                dialog.dismiss();
            }
        });
        dialog.show();
    }
}
