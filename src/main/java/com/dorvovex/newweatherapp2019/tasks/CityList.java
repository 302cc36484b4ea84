/*
 * Keeps the lines of a text stream, one entry per line, in a static list shared across the
 * process. loadCities reads only when the list is null or empty; otherwise it returns the cached
 * list and leaves the given stream unread and unclosed. readCities always replaces the list and
 * closes the stream.
 */
package com.dorvovex.newweatherapp2019.tasks;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public class CityList {
    private static List<String> cities = new ArrayList<>();


    public static List<String> loadCities(InputStream inputStream) {

        if (cities == null || cities.size() == 0) {
            readCities(inputStream);
        }

        return cities;
    }

    public static void readCities(InputStream inputStream) {
        // A new list is assigned before reading, so a list returned earlier keeps its old
        // contents; after an IOException the lines read so far remain.
        cities = new ArrayList<>();

        BufferedReader reader = new BufferedReader(new InputStreamReader(inputStream));
        String line;
        try {
            while ((line = reader.readLine()) != null) {
                cities.add(line);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                inputStream.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }
}
