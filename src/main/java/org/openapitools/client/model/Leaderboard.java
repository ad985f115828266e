/*
 * Carries a JSON leaderboard: a list of entries plus a separate entry for the active user, mapped
 * by Gson through the annotated keys. The setters chain by returning this. equals and hashCode
 * both use leaders and then activeUser, so the two stay consistent with each other.
 */
package org.openapitools.client.model;

import com.google.gson.annotations.SerializedName;


import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;



public class Leaderboard {
    public static final String SERIALIZED_NAME_ACTIVE_USER = "activeUser";
    @SerializedName("activeUser")
    private LeaderboardEntry activeUser;
    public static final String SERIALIZED_NAME_LEADERS = "leaders";
    @SerializedName("leaders")
    private List<LeaderboardEntry> leaders = new ArrayList<>();

    public Leaderboard setActiveUser(LeaderboardEntry leaderboardEntry) {
        this.activeUser = leaderboardEntry;
        return this;
    }

    public LeaderboardEntry getActiveUser() {
        return this.activeUser;
    }

    public List<LeaderboardEntry> getLeaders() {
        return this.leaders;
    }

    public Leaderboard setLeaders(List<LeaderboardEntry> list) {
        this.leaders = list;
        return this;
    }

    public boolean equals(Object obj) {
        return this == obj || (obj != null && getClass() == obj.getClass() && Objects.equals(this.leaders, ((Leaderboard) obj).leaders) && Objects.equals(this.activeUser, ((Leaderboard) obj).activeUser));
    }

    public int hashCode() {
        return Arrays.hashCode(new Object[]{this.leaders, this.activeUser});
    }

    public String toString() {
        StringBuilder append = new StringBuilder("class Leaderboard {\n").append("    leaders: ");
        List<LeaderboardEntry> list = this.leaders;
        // Each newline inside the nested list output gains four spaces, so a multi-line entry
        // stays indented under the "leaders:" label.
        append.append(list == null ? "null" : list.toString().replace("\n", "\n    ")).append("\n").append("    activeUser: ");
        LeaderboardEntry leaderboardEntry = this.activeUser;
        return append.append(leaderboardEntry == null ? "null" : leaderboardEntry.toString().replace("\n", "\n    ")).append("\n").append("}").toString();
    }
}
