/*
 * Parses a JSON array of three arrays (provinces, cities, districts) into a province list, a
 * province-to-cities map, a province+city-to-districts map and a code map. Each entry is a
 * colon-separated string. Its first part is the name; a two-part entry adds a code, and an entry
 * of more parts uses its third part as the index of its children in the next array. The province,
 * city and district set through the setters together form the key that getLaseCode looks up.
 * initData appends to the existing collections, so a second call adds every province again.
 */
package cn.aldevia.tianji3.ui.view.wheel.impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;

/**
 * 地址信息解析
 */
public class CityParseHelper {
    private ArrayList<String> mProvinceList = new ArrayList();
    private Map<String, ArrayList<String>> mProCityMap = new HashMap();//key:省     value：市
    private Map<String, ArrayList<String>> mCityDisMap = new HashMap();//key:省+市     value：镇区
    /**
     * Keys are the province, province+city or province+city+district names joined with no
     * separator. Values are the second part of two-part entries.
     */
    private Map<String, String> mLaseCodeMap = new HashMap();
    String mProvince;
    String mCity;
    String mDistrict;

    public String getmProvince() {
        return mProvince;
    }

    public void setmProvince(String mProvince) {
        this.mProvince = mProvince;
    }

    public String getmCity() {
        return mCity;
    }

    public void setmCity(String mCity) {
        this.mCity = mCity;
    }

    public String getmDistrict() {
        return mDistrict;
    }

    public void setmDistrict(String mDistrict) {
        this.mDistrict = mDistrict;
    }

    /**
     * For province "A", city "B" and district "C" this looks up "ABC". It returns null when no
     * code was stored under that key, for example when an entry at that level had more than two
     * parts.
     */
    public String getLaseCode(){
        return mLaseCodeMap.get(getmProvince()+getmCity()+getmDistrict());
    }


    public ArrayList<String> getProvinceList() {
        return mProvinceList;
    }

    public Map<String, ArrayList<String>> getCityMap() {
        return mProCityMap;
    }

    public Map<String, ArrayList<String>> getDistrictMap() {
        return mCityDisMap;
    }

    public void initData(String json) throws Exception {
        JSONArray allJsonArray = new JSONArray(json);
        JSONArray provinceArray = allJsonArray.getJSONArray(0);
        JSONArray cityArray = allJsonArray.getJSONArray(1);
        JSONArray districtArray = allJsonArray.getJSONArray(2);

        String[] temp;

        for (int i = 0; i < provinceArray.length(); i++) {
            String province = provinceArray.getString(i);
            // An entry "X:100" adds name X with code 100. An entry "X:-:5" stores no code and
            // reads X's cities from cityArray index 5.
            temp = province.split(":");
            mProvinceList.add(temp[0]);
            if (temp.length == 2) {
                mLaseCodeMap.put(temp[0], temp[1]);
            }

            if (temp.length > 2) {
                // A non-numeric third part makes parseInt throw, and an index outside the array
                // makes getJSONArray throw. Either one stops initData and keeps whatever was
                // already added.
                JSONArray cityInProvince = cityArray.getJSONArray(Integer.parseInt(temp[2]));
                ArrayList<String> cityListInProvince = new ArrayList();
                for (int j = 0; j < cityInProvince.length(); j++) {
                    String city = cityInProvince.getString(j);
                    String[] tempcity = city.split(":");
                    cityListInProvince.add(tempcity[0]);
                    if (tempcity.length == 2) {
                        mLaseCodeMap.put(temp[0] + tempcity[0], tempcity[1]);
                    }

                    if (tempcity.length > 2) {
                        JSONArray districtInCity = districtArray.getJSONArray(Integer.parseInt(tempcity[2]));
                        ArrayList<String> districtListInCity = new ArrayList();

                        for (int k = 0; k < districtInCity.length(); k++) {
                            String district = districtInCity.getString(k);
                            String[] tempdistrict = district.split(":");
                            districtListInCity.add(tempdistrict[0]);
                            if (tempdistrict.length == 2) {
                                mLaseCodeMap.put(temp[0] + tempcity[0] + tempdistrict[0], tempdistrict[1]);
                            }
                        }
                        // District lists are keyed by province+city, so two provinces that share a
                        // city name keep separate district lists.
                        mCityDisMap.put(temp[0] + tempcity[0], districtListInCity);
                    }
                }

                mProCityMap.put(temp[0], cityListInProvince);
            }
        }
    }

}
