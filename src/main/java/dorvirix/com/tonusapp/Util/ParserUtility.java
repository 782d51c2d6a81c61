/*
 * Turns JSON response text into the app's data model objects: one user, or lists of zones,
 * exercises, programs and weekly training groups. Each public static method builds its own result,
 * reads fields by fixed key names and returns it, sharing no state with the others. Any exception,
 * such as text that is not valid JSON or a missing key, is caught and logged, and the method then
 * returns whatever it had built up to that point instead of throwing. A caller therefore gets a
 * partly filled user or a shortened list, never null.
 */
package dorvirix.com.tonusapp.Util;

import android.util.Log;

import dorvirix.com.tonusapp.DataModel.CalendarModel;
import dorvirix.com.tonusapp.DataModel.ExercisesModel;
import dorvirix.com.tonusapp.DataModel.ProgramModel;
import dorvirix.com.tonusapp.DataModel.UserModel;
import dorvirix.com.tonusapp.DataModel.WeekModel;
import dorvirix.com.tonusapp.DataModel.ZoneModel;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ParserUtility {

    public static UserModel parseUser(String response){

        // Created before the try so that a half-read user comes back rather than nothing.
        UserModel userModel = new UserModel();
        try {
            // Keys are read in the order below, so when one key is missing, the fields before it
            // stay set and all the fields after it keep their defaults.
            JSONObject jsonObject = new JSONObject(response);

            userModel.setId(jsonObject.getInt("id"));
            userModel.setName(jsonObject.getString("name"));
            userModel.setLastName(jsonObject.getString("last_name"));
            userModel.setImage(jsonObject.getString("user_image"));
            userModel.setBirthDay(jsonObject.getString("date_of_birth"));
            userModel.setChest(jsonObject.getDouble("chest"));
            userModel.setEmail(jsonObject.getString("email"));
            userModel.setGender(jsonObject.getString("sex"));
            userModel.setHeight(jsonObject.getDouble("height"));
            userModel.setHip(jsonObject.getDouble("hip"));
            userModel.setWaist(jsonObject.getDouble("waist"));
            userModel.setNewsletter(jsonObject.getInt("subscribed"));
            userModel.setHaunch(jsonObject.getDouble("haunch"));
            userModel.setWeight(jsonObject.getDouble("weight"));
            userModel.setFacebookId(jsonObject.getString("facebook_id"));
            userModel.setStreet(jsonObject.getString("street"));
            userModel.setNumber(jsonObject.getString("number"));
            userModel.setBlock(jsonObject.getString("block"));
            userModel.setSector(jsonObject.getString("sector"));
            userModel.setApartment(jsonObject.getString("apartment"));
            userModel.setCity(jsonObject.getString("city"));
            userModel.setCountry(jsonObject.getString("country"));

        } catch (Exception e) {
            // The exception is logged here and the method still returns the partly filled model.
            Log.w("meniuu", "catch parseUser");

            e.printStackTrace();
        }

        return userModel;

    }

    public static ArrayList<ZoneModel> parseZones(String response){

        ArrayList<ZoneModel> zoneModels = new ArrayList<>();

        try{

            Log.w("meniuu", "in onsucces");

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);

                ZoneModel zoneModel = new ZoneModel();
                zoneModel.setId(object.getInt("id"));
                zoneModel.setName(object.getString("name"));
                // The status is stored, but it also decides on the next line whether the zone is
                // returned at all.
                zoneModel.setStatus(object.getString("status"));

                // The comparison is exact and case-sensitive, so only zones whose status is
                // exactly "Active" reach the result; other zones are built and then dropped.
                if(object.getString("status").equals("Active")){
                    zoneModels.add(zoneModel);
                }
            }

        } catch (Exception e) {
            Log.w("meniuu", "catch parsezone");

            e.printStackTrace();
        }


        return zoneModels;

    }

    public static ArrayList<ExercisesModel> parseExercises(String response){

        ArrayList<ExercisesModel> exercisesModels = new ArrayList<>();

        try{

            Log.w("meniuu", "in onsucces");

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                ExercisesModel model = new ExercisesModel();
                // The id comes from "training_id" here, while parseExercisesSum takes it from
                // "exercise_id".
                model.setId(object.getInt("training_id"));
                model.setName(object.getString("name"));
                model.setImage(object.getString("image_url"));
                model.setVideo(object.getString("video_url"));
                model.setExercisesDescription(object.getString("description"));
                model.setDuration(object.getInt("duration"));
                model.setPause(object.getInt("break"));
                model.setSets(object.getInt("sets"));
                model.setRepetitions(object.getInt("repetitions"));

                // Every array element is added in input order, with no filtering or merging.
                exercisesModels.add(model);

            }

        } catch (Exception e) {
            Log.w("meniuu", "catch parseExercises");
            e.printStackTrace();
        }

        return exercisesModels;

    }

    /**
     * Merges rows that share an exercise_id into one model. The result keeps the order in which
     * each id first appears.
     */
    public static ArrayList<ExercisesModel> parseExercisesSum(String response){

        ArrayList<ExercisesModel> exercisesModels = new ArrayList<>();

        try{

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                // found and index are reset for each row so that a match from an earlier row is
                // not reused.
                boolean found = false;
                int index = 0;

                JSONObject object = jsonArray.getJSONObject(i);
                ExercisesModel model = new ExercisesModel();

                // Linear search over the models merged so far, so the cost grows with the square
                // of the row count.
                for (int j = 0; j < exercisesModels.size(); j++) {
                    if(object.getInt("exercise_id") == exercisesModels.get(j).getId()){
                        found = true;
                        index = j;
                        break;
                    }
                }
                if(found){
                    // For a repeated id, only sets are added together; every other field keeps the
                    // value from the first row. For example, rows (5, sets 3), (7, sets 2), (5,
                    // sets 4) give two models: id 5 with 7 sets and id 7 with 2 sets.
                    exercisesModels.get(index).setSets(exercisesModels.get(index).getSets() + object.getInt("sets"));
                }else{

                    // This is the first time the id appears, so the model is filled from this row.
                    model.setId(object.getInt("exercise_id"));
                    model.setName(object.getString("name"));
                    model.setImage(object.getString("image_url"));
                    model.setVideo(object.getString("video_url"));
                    model.setExercisesDescription(object.getString("description"));
                    model.setDuration(object.getInt("duration"));
                    model.setPause(object.getInt("break"));
                    model.setSets(object.getInt("sets"));
                    model.setRepetitions(object.getInt("repetitions"));
                    exercisesModels.add(model);

                }


            }

        } catch (Exception e) {
            Log.w("meniuu", "catch parseExercises");
            e.printStackTrace();
        }

        return exercisesModels;

    }

    public static ArrayList<CalendarModel> parseTrainingSchedule(String response){

        ArrayList<CalendarModel> calendarModels = new ArrayList<>();

        try{
            JSONArray jsonArray = new JSONArray(response);
            ArrayList<WeekModel> weekModels = new ArrayList<>();
            CalendarModel calendarModel = new CalendarModel();


            Log.w("meniuu", "in onsucces:" + jsonArray.length());

            // day starts at 0 and goes up once per element, so it always equals i + 1 and counts
            // the elements read so far.
            for (int i = 0, day = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                day++;

                WeekModel model = new WeekModel();
                model.setId(object.getInt("id"));
                model.setProgramId(object.getInt("program_id"));
                // Calories come only from the zone 1 key. The zone 2 gear and description are
                // still read.
                model.setCalories(object.getInt("calories_zone_1"));
                model.setGearRequirementZone1(object.getString("gear_requirement_zone_1"));
                model.setGearRequirementZone2(object.getString("gear_requirement_zone_2"));
                model.setCompleted(object.getInt("completed"));
                model.setObligatory(object.getString("obligatory"));
                model.setDescriptionZone1(object.getString("description_zone_1"));
                model.setDescriptionZone2(object.getString("description_zone_2"));
                model.setImageUrl(object.getString("image_url"));


                weekModels.add(model);

                // Every seventh element closes a group: the seven WeekModels go into one
                // CalendarModel, and a fresh list and model start the next group. With 16 elements
                // the result holds two groups, and the last two elements are not returned.
                if(day % 7 == 0){

                    calendarModel.setArrayList(weekModels);
                    calendarModels.add(calendarModel);
                    // A new list is needed here because the finished CalendarModel keeps a
                    // reference to the old one.
                    weekModels = new ArrayList<>();
                    calendarModel = new CalendarModel();
                }


            }

            Log.w("meniuu", "arrau size:" + calendarModels.size());

        } catch (Exception e) {
            Log.w("meniuu", "catch parseExercises");
            e.printStackTrace();
        }

        return calendarModels;

    }

    public static ArrayList<ProgramModel> parseProgram(String response){

        ArrayList<ProgramModel> programModels = new ArrayList<>();

        try{

            JSONArray jsonArray = new JSONArray(response);

            for (int i = 0; i < jsonArray.length(); i++) {

                JSONObject object = jsonArray.getJSONObject(i);
                ProgramModel model = new ProgramModel();
                model.setId(object.getInt("id"));
                model.setName(object.getString("name"));
                model.setImage(object.getString("image_url"));
                model.setDescription(object.getString("description"));
                model.setPrice(object.getDouble("price"));
                model.setIntroductionUrl(object.getString("introduction_url"));
                model.setNutritionUrl(object.getString("nutrition_url"));
                model.setStatus(object.getString("status"));
                model.setDiscount(object.getDouble("discount"));
                model.setFree(object.getInt("free"));



                // buy is true only when the status exactly matches "Finalizata" or "Promotie". Any
                // other status, including a difference in case, sets it to false.
                if(object.getString("status").equals("Finalizata") || object.getString("status").equals("Promotie")){
                    model.setBuy(true);
                }else {
                    model.setBuy(false);
                }

                // Programs are added whatever their status, unlike zones, which are filtered.
                programModels.add(model);

            }

        } catch (Exception e) {
            Log.w("meniuu", "catch parseProgram");
            e.printStackTrace();
        }

        return programModels;

    }

}
