/*
 * Wraps a WeekModel list behind a getter and setter; it stays null until set.
 */
package dorvirix.com.tonusapp.DataModel;

import java.util.ArrayList;

public class CalendarModel {
    ArrayList<WeekModel> arrayList;

    public  ArrayList<WeekModel> getArrayList() {
        return arrayList;
    }

    public  void setArrayList(ArrayList<WeekModel> arrayList) {
        this.arrayList = arrayList;
    }
}
