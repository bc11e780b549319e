/*
 * Keeps measurements in memory, grouped by device id in one of two static maps chosen by the type
 * constant, CLINKBLOOD (1) or THERMOMETER (2). The add methods append to a device's list or
 * replace it. The get methods copy the stored lists into a new list and sort it newest first by
 * parsing each date string, so callers can reorder the result without changing the stored order.
 * Any other type is ignored by the add methods and makes the get methods return null. Because the
 * maps are static, their contents are shared by all callers until clearAllDevice empties both.
 */
package cn.aldevia.tianji3.module.device;

import cn.aldevia.tianji3.module.bean.MeasurementsInfo;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class MeasurementManage {

    private static MeasurementManage instance;
    /**
     * Device id to that device's blood measurements in insertion order; written by addMeasurement
     * and addAllMeasurement.
     */
    public static ConcurrentHashMap<Integer, List<MeasurementsInfo>> clinkBloodList = new ConcurrentHashMap<>();
    public static ConcurrentHashMap<Integer, List<MeasurementsInfo>> thermometerList = new ConcurrentHashMap<>();
    public static final int CLINKBLOOD = 1;
    public static final int THERMOMETER = 2;
    /**
     * Parses the "yyyy-MM-dd HH:mm:ss" strings from getDate for every sort comparator in this
     * class.
     */
    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

    private MeasurementManage() {

    }

    /**
     * Lazily creates the single instance; the measurement maps are static and exist without it.
     */
    public static MeasurementManage getInstance() {
        if (instance == null) {
            instance = new MeasurementManage();
        }
        return instance;
    }

    /**
     * Appends one measurement to the device's list, creating the list on first use; a null info or
     * unknown type is ignored. Entries are not checked for duplicates, so adding the same
     * measurement twice stores it twice.
     */
    public void addMeasurement(int deviceId, MeasurementsInfo info, int type) {
        if (info == null) {
            return;
        }
        if (type == CLINKBLOOD) {
            if (clinkBloodList.get(deviceId) == null) {
                List<MeasurementsInfo> data = new ArrayList<>();
                data.add(info);
                clinkBloodList.put(deviceId, data);
            } else {
                clinkBloodList.get(deviceId).add(info);
            }

        } else if (type == THERMOMETER) {
            if (thermometerList.get(deviceId) == null) {
                List<MeasurementsInfo> data = new ArrayList<>();
                data.add(info);
                thermometerList.put(deviceId, data);
            } else {
                thermometerList.get(deviceId).add(info);
            }
        }
    }

    /**
     * Replaces the device's list with a copy of datas, so later changes to the caller's list do
     * not reach the stored one. An empty datas leaves the device present as a key with no
     * measurements.
     */
    public void addAllMeasurement(int deviceId, List<MeasurementsInfo> datas, int type) {
        if (datas == null) {
            return;
        }
        if (type == CLINKBLOOD) {
            clinkBloodList.remove(deviceId);
            List<MeasurementsInfo> datasTemp = new ArrayList<>();
            datasTemp.addAll(datas);
            clinkBloodList.put(deviceId, datasTemp);
        } else if (type == THERMOMETER) {
            thermometerList.remove(deviceId);
            List<MeasurementsInfo> datasTemp = new ArrayList<>();
            datasTemp.addAll(datas);
            thermometerList.put(deviceId, datasTemp);
        }
    }

    /**
     * Merges every device's measurements of this type into a new list. The list is sorted newest
     * first by the "yyyy-MM-dd HH:mm:ss" date string; a date that does not parse sorts as the
     * oldest.
     */
    public List<MeasurementsInfo> getMeasurements(int type) {
        if (type == CLINKBLOOD) {
            List<MeasurementsInfo> data = new ArrayList<>();
            Iterator<Map.Entry<Integer, List<MeasurementsInfo>>> iter = clinkBloodList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, List<MeasurementsInfo>> entry = iter.next();
                data.addAll(entry.getValue());
            }
            // If lhs parses to 10:00:00 and rhs to 09:00:00 on the same day, lhs is after rhs, so
            // compare returns -1 and lhs comes first. Equal instants return 0, and
            // Collections.sort is stable, so they keep their merged order.
            Collections.sort(data, new Comparator<MeasurementsInfo>() {
                @Override
                public int compare(MeasurementsInfo lhs, MeasurementsInfo rhs) {
                    Date date1 = new Date(0);
                    Date date2 = new Date(0);
                    try {
                        date1 = sdf.parse(lhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = sdf.parse(rhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date1.after(date2) ? -1 : (date1.equals(date2) ? 0 : 1);
                }
            });

            return data;
        } else if (type == THERMOMETER) {
            List<MeasurementsInfo> data = new ArrayList<>();
            Iterator<Map.Entry<Integer, List<MeasurementsInfo>>> iter = thermometerList.entrySet().iterator();
            while (iter.hasNext()) {
                Map.Entry<Integer, List<MeasurementsInfo>> entry = iter.next();
                data.addAll(entry.getValue());
            }

            // Same merge and ordering as the blood branch, applied to the thermometer map.
            Collections.sort(data, new Comparator<MeasurementsInfo>() {
                @Override
                public int compare(MeasurementsInfo lhs, MeasurementsInfo rhs) {
                    Date date1 = new Date(0);
                    Date date2 = new Date(0);
                    try {
                        date1 = sdf.parse(lhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = sdf.parse(rhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date1.after(date2) ? -1 : (date1.equals(date2) ? 0 : 1);
                }
            });
            return data;
        }

        return null;
    }

    /**
     * Returns a sorted copy of one device's list of the given type: an unknown device gives an
     * empty list, an unknown type gives null.
     */
    public List<MeasurementsInfo> getMeasurementsForDeviceId(int type, int deviceId) {
        if (type == CLINKBLOOD) {
            List<MeasurementsInfo> data = new ArrayList<>();
            if (clinkBloodList.get(deviceId) != null) {
                data.addAll(clinkBloodList.get(deviceId));
            }
            // Sorting the copy leaves the stored list in insertion order.
            Collections.sort(data, new Comparator<MeasurementsInfo>() {
                @Override
                public int compare(MeasurementsInfo lhs, MeasurementsInfo rhs) {
                    Date date1 = new Date(0);
                    Date date2 = new Date(0);
                    try {
                        date1 = sdf.parse(lhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = sdf.parse(rhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date1.after(date2) ? -1 : (date1.equals(date2) ? 0 : 1);
                }
            });
            return data;
        } else if (type == THERMOMETER) {
            List<MeasurementsInfo> data = new ArrayList<>();
            if (thermometerList.get(deviceId) != null) {
                data.addAll(thermometerList.get(deviceId));
            }
            Collections.sort(data, new Comparator<MeasurementsInfo>() {
                @Override
                public int compare(MeasurementsInfo lhs, MeasurementsInfo rhs) {
                    Date date1 = new Date(0);
                    Date date2 = new Date(0);
                    try {
                        date1 = sdf.parse(lhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    try {
                        date2 = sdf.parse(rhs.getDate());
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                    return date1.after(date2) ? -1 : (date1.equals(date2) ? 0 : 1);
                }
            });
            return data;
        }
        return null;
    }

    /**
     * Empties both maps; later get calls return empty lists until measurements are added again.
     */
    public synchronized void clearAllDevice() {
        clinkBloodList.clear();
        thermometerList.clear();
    }

}
