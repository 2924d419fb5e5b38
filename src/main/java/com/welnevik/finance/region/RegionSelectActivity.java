/*
 * Lets the user pick a province, then a city, then an area from a region database, and returns the
 * three names to the caller. The level field tracks the current step (0 province, 1 city, 2 area).
 * An item click moves one step deeper and loads the children of the clicked row by its page
 * number. The header back button and the system back key each move one step up and show the cached
 * parent list again. Picked names accumulate in selectedNames, which putName trims when a level is
 * chosen again, and on the area pick the result intent carries all three names before the activity
 * finishes.
 */
package com.welnevik.finance.region;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import butterknife.Bind;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.welnevik.finance.R;
import com.welnevik.finance.model.DatabaseManager;
import com.welnevik.finance.model.PageQuery;
import com.welnevik.finance.model.RegionDatabase;
import com.welnevik.finance.ui.HeadMenuActivity;
import com.welnevik.finance.utils.DatabaseCopier;

import java.util.ArrayList;
import java.util.List;

public class RegionSelectActivity extends HeadMenuActivity {


    @Bind(R.id.list_view)
    ListView listView;


    private RegionAdapter adapter;
    private  RegionDatabase database;
    private  List<PageQuery> provinces;
    private  List<PageQuery> cities;
    private  List<PageQuery> areas;

    private List<String> selectedNames = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_region_select);
        ButterKnife.bind(this);

        // initBackButton must run first, since it creates the adapter that loadProvinces fills and
        // copies the region database asset before it is opened.
        initBackButton();
        loadProvinces();
        setupListeners();
    }

    @Override
    protected void initBackButton() {
        setTitleText("选择省份");
        DatabaseCopier.copyAssetDatabase(this, "region.db");
        adapter = new RegionAdapter(this);
        listView.setAdapter(adapter);
    }

    private void loadProvinces(){
        database = new RegionDatabase(this);
        // The province list is kept so that going back from the city step can show it again
        // without a new query.
        provinces = database.getProvinces();
        adapter.setItems(provinces);
    }

    private void setupListeners(){
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if(level==0){
                    level = 1;
                    setTitleText("选择城市");
                    if(provinces!=null&&provinces.size()>0){
                        putName(0, provinces.get(position).getSortField());
                        // getPageNum of the clicked province is the key for its cities, and
                        // getSortField is the name kept for the result.
                        cities = database.getCities(provinces.get(position).getPageNum());
                        adapter.setItems(cities);
                    }
                }
                else if(level==1){
                    level = 2;
                    setTitleText("选择地区");
                    if(cities!=null&&cities.size()>0){
                        putName(1, cities.get(position).getSortField());
                        areas = database.getAreas(cities.get(position).getPageNum());
                        adapter.setItems(areas);
                    }
                }
                //选择地区后直接返回
                else if(level==2){
                    if(areas!=null&&areas.size()>0){
                        putName(2, areas.get(position).getSortField());
                    }
                    //设置intent，返回选择
                    Intent intent = new Intent();
                    intent.putExtra("province", selectedNames.get(0));
                    intent.putExtra("city", selectedNames.get(1));
                    intent.putExtra("area", selectedNames.get(2));
                    setResult(200, intent);
                    finish();
                }
            }
        });
    }

    private int level = 0;

    /**
     * Sets the name picked at a level and drops the names of deeper levels picked before.
     */
    private void putName(int index, String name) {
        // Example: with [A, B, C], putName(1, "X") removes C and B to leave [A], then adds X to
        // give [A, X]; with [A], putName(2, "Z") pads to [A, ""] and then adds Z.
        while (selectedNames.size() > index) {
            selectedNames.remove(selectedNames.size() - 1);
        }
        while (selectedNames.size() < index) {
            selectedNames.add("");
        }
        selectedNames.add(name);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DatabaseManager.close();
    }

    @OnClick(R.id.headBackBtn)
    public void onViewClicked() {
        // Going up a step leaves selectedNames unchanged; the next pick at that level drops the
        // deeper names through putName.
        if(level==0){
            finish();
        }
        else if(level==1){
            setTitleText("选择省份");
            level--;
            if(provinces!=null&&provinces.size()>0){
                adapter.setItems(provinces);
            }
        }
        else if(level==2){
            setTitleText("选择城市");
            level--;
            if(cities!=null&&cities.size()>0){
                adapter.setItems(cities);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Same steps as onViewClicked, except that at the province step the system back handling
        // closes the activity.
        if(level==0){
            super.onBackPressed();
        }
        else if(level==1){
            setTitleText("选择省份");
            level--;
            if(provinces!=null&&provinces.size()>0){
                adapter.setItems(provinces);
            }
        }
        else if(level==2){
            setTitleText("选择城市");
            level--;
            if(cities!=null&&cities.size()>0){
                adapter.setItems(cities);
            }
        }
    }
}
