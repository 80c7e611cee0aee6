/*
 * Holds one CDN mapping from a target host, as it appears in request URLs, to the source host that
 * replaces it. It also carries a weight and a failed flag, which CDNSource rewrites on each use.
 * Order depends on weight alone, while equality and hashing use only the two hosts, so entries
 * that differ only in weight or failure state count as duplicates. The weight and flag are
 * transient, so Java serialization skips them.
 */
package com.norvarel.framework.http.cdn;

import android.support.annotation.NonNull;

/**
 * @description: cdn信息类
 */
public class CDN implements Comparable<CDN> {
    /**
     * 权重
     */
    private transient int weight;
    /**
     * 源地址
     */
    private String sourceHost;
    /**
     * 目標地址
     */
    private String targetHost;
    /**
     * cdn是否已坏掉
     */
    private transient boolean isFailed;

    public CDN(int weight, @NonNull String sourceHost, @NonNull String targetHost) {
        this.weight = weight;
        this.sourceHost = sourceHost;
        this.targetHost = targetHost;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getWeight() {
        return weight;
    }

    public String getSourceHost() {
        return sourceHost;
    }

    public String getTargetHost() {
        return targetHost;
    }

    public boolean isFailed() {
        return isFailed;
    }

    public void setFailed(boolean failed) {
        isFailed = failed;
    }

    @Override
    public int compareTo(@NonNull CDN another) {
        // Gives ascending weight order, which CDNSource reverses so the heaviest entry leads.
        // Example: weights 3 and 1 give 2, so the entry with weight 3 sorts after the one with
        // weight 1.
        return weight - another.weight;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        CDN cdn = (CDN) o;

        return sourceHost != null && targetHost != null && sourceHost.equals(cdn.sourceHost) && targetHost
                .equals(cdn.targetHost);
    }

    @Override
    public int hashCode() {
        int result = sourceHost.hashCode();
        result = 31 * result + targetHost.hashCode();
        return result;
    }

    @Override
    public String toString() {
        return "CDN{" +
                "weight=" + weight +
                ", sourceHost='" + sourceHost + '\'' +
                ", targetHost='" + targetHost + '\'' +
                ", isFailed=" + isFailed +
                '}';
    }
}
