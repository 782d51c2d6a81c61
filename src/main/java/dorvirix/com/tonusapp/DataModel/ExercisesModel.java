package dorvirix.com.tonusapp.DataModel;

/**
 * One exercise of a training. Durations and pauses are in seconds.
 */
public class ExercisesModel {
    int id;
    String name;
    String image;
    String video;
    String exercisesDescription;
    int duration;
    int pause;
    int sets;
    int repetitions;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getVideo() {
        return video;
    }

    public void setVideo(String video) {
        this.video = video;
    }

    public String getExercisesDescription() {
        return exercisesDescription;
    }

    public void setExercisesDescription(String exercisesDescription) {
        this.exercisesDescription = exercisesDescription;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public int getPause() {
        return pause;
    }

    public void setPause(int pause) {
        this.pause = pause;
    }

    public int getSets() {
        return sets;
    }

    public void setSets(int sets) {
        this.sets = sets;
    }

    public int getRepetitions() {
        return repetitions;
    }

    public void setRepetitions(int repetitions) {
        this.repetitions = repetitions;
    }
}
