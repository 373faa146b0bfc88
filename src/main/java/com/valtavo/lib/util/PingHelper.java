package com.valtavo.lib.util;

import android.os.Build;
import android.util.Log;


import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PingHelper {

    public interface PingListener {
        void onPingSuccess(long ping, String url);

        void onPingError(String url, String error);
    }

    public static class PingResult {
        public final String target;
        public final long pingTime;
        public final String errorMessage;


        public PingResult(String target, String errorMessage, long pingTime) {
            this.target = target;
            this.pingTime = pingTime;
            this.errorMessage = errorMessage;
        }
    }

    public static class PingTask implements Callable<PingResult> {
        public String url;

        @Override
        public final PingResult call() {
            try {
                URL urlObj = new URL(url);
                String host = urlObj.getHost();
                long pingTime = pingHost(host);
                return new PingResult(url, null, pingTime);
            } catch (Exception e) {
                return new PingResult(url, e.getMessage(), 999);
            }
        }

        public static long pingHost(String host) throws IOException, InterruptedException, TimeoutException {
            ProcessBuilder processBuilder = new ProcessBuilder("/system/bin/ping", "-c", "2", host);
            Process process = processBuilder.start();

            boolean processEnded = false;
            final int PING_TIMEOUT_MS = 2500;
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                processEnded = com.valtavo.lib.VpnSystemUtils.waitForProcess(process);
            } else {
                long startTime = System.currentTimeMillis();
                while (System.currentTimeMillis() - startTime < PING_TIMEOUT_MS && !processEnded) {
                    try {
                        int exitCode = process.waitFor();
                        if (exitCode == 0) {
                            processEnded = true;
                        }
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                        process.destroy();
                        throw new RuntimeException("Thread was interrupted", e);
                    }
                }
            }

            if (!processEnded) {
                process.destroy();
                throw new TimeoutException("Ping timed out");
            }

            BufferedReader reader = new BufferedReader(new InputStreamReader(process.getInputStream()));
            StringBuilder output = new StringBuilder();
            String line;
            while ((line = reader.readLine()) != null) {
                output.append(line).append("\n");
            }

            process.destroy();

            // Extract ping time using regex
            String outputString = output.toString();
            long ping = -1;
            Pattern pattern = Pattern.compile(".*rtt min/avg/max/mdev = (\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+)/(\\d+\\.\\d+) ms");
            Matcher matcher = pattern.matcher(outputString);
            if (matcher.find()) {
                ping = Math.round(Double.parseDouble(matcher.group(2)));
            }

            if (ping == -1) {
                throw new IOException("Failed to parse ping time");
            }

            return ping;
        }
    }

    public static String keyAtSortedIndex(int index, HashMap<String, Long> map) {
        List<Map.Entry<String, Long>> list;
        if (Build.VERSION.SDK_INT >= 24) {
            list = new ArrayList<>(map.entrySet());
            Collections.sort(list, Comparator.comparing(Map.Entry::getValue));
        } else {
            list = new ArrayList<>(map.entrySet());
            Collections.sort(list, new Comparator<Map.Entry<String, Long>>() {
                @Override
                public int compare(Map.Entry<String, Long> o1, Map.Entry<String, Long> o2) {
                    return o1.getValue().compareTo(o2.getValue());
                }
            });
        }

        if (index >= 0 && index < list.size()) {
            Map.Entry<String, Long> entry = list.get(index);
            return entry.getKey();
        } else {
            System.err.println("Index out of bounds: " + index);
            return null;
        }
    }


    static public void pingTargets(ArrayList<String> targets, PingListener pingListener) {
        ExecutorService executorService = Executors.newFixedThreadPool(targets.size());

        ArrayList<Future<PingResult>> futures = new ArrayList<>();
        for (String target : targets) {
            PingTask task = new PingTask();
            task.url = target;
            Future<PingResult> future = executorService.submit(task);
            futures.add(future);
        }

        executorService.shutdown();
        for (Future<PingResult> future : futures) {
            try {
                PingResult result = future.get();
                String errorMessage = result.errorMessage;
                String config = result.target;
                if (errorMessage == null) {
                    pingListener.onPingSuccess(result.pingTime, config);
                } else {
                    pingListener.onPingError(config, errorMessage);
                }

            } catch (Exception e) {
                Log.w("PingHelper", "pingTargets: " + e);
            }
        }
    }
}
