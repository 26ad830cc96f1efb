package com.jalvalio.sandbox.helpers;

import java.util.ArrayDeque;
import java.util.ArrayList;

/**
 * Magic wand fill. Runs on a worker thread, so it is plain Java and iterative: a region can hold
 * thousands of cells.
 */
public class FloodFill {

    /**
     * Returns the row-major indices (y * width + x) of the cells connected to (x, y), up, down,
     * left or right, that carry the same number (original color) as the tapped cell. The walk
     * goes through cells that are already painted, but a cell already holding color is left out.
     * An empty tapped cell (0 or -1 in the original) gives an empty list. Neither array is changed.
     */
    public static ArrayList<Integer> floodFill(int[] pixels, int[] originalPixels, int x, int y, int width, int height, int color) {
        ArrayList<Integer> result = new ArrayList<>();
        int start = y * width + x;
        int number = originalPixels[start];

        if (number == 0 || number == -1) {
            return result;
        }

        boolean[] visited = new boolean[width * height];
        ArrayDeque<Integer> queue = new ArrayDeque<>();
        visited[start] = true;
        queue.add(start);

        while (!queue.isEmpty()) {
            int i = queue.poll();

            if (pixels[i] != color) {
                result.add(i);
            }

            int cx = i % width;
            int cy = i / width;
            // left, right, up, down
            int[] next = {cx > 0 ? i - 1 : -1, cx < width - 1 ? i + 1 : -1, cy > 0 ? i - width : -1, cy < height - 1 ? i + width : -1};

            for (int n : next) {
                if (n != -1 && !visited[n] && originalPixels[n] == number) {
                    visited[n] = true;
                    queue.add(n);
                }
            }
        }

        return result;
    }
}
