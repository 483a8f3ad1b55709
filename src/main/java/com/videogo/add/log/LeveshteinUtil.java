/*
 * Scores how alike two strings are on a scale of 0 to 1. It computes the edit distance between
 * them and divides it by the longer length.
 */
package com.videogo.add.log;

import android.text.TextUtils;

import com.videogo.util.LogUtil;

public class LeveshteinUtil {
    private static final String TAG = LeveshteinUtil.class.getCanonicalName();

    //比较字符串相似度
    public static float similarity(String strA, String strB) {
        // TextUtils.isEmpty treats null as empty, so two nulls, or null and "", score 1. A null
        // paired with a non-empty string scores 0.
        if (TextUtils.isEmpty(strA) && TextUtils.isEmpty(strB))
            return 1.0f;
        if (strA == null || strB == null)
            return 0f;

        int[][] d;
        int n = strA.length();
        int m =strB.length();
        int i;
        int j;
        char ch1;
        char ch2;
        int tmp;

        // d[i][j] is the edit distance between the first i chars of strA and the first j chars of
        // strB. Row 0 and column 0 count pure insertions or deletions.
        d=new int[n+1][m+1];
        for(i=0;i<=n;i++){
            d[i][0]=i;
        }
        for(j=0;j<=m;j++){
            d[0][j]=j;
        }
        for(i=1;i<=n;i++){
            ch1=strA.charAt(i-1);
            for(j=1;j<=m;j++){
                ch2=strB.charAt(j-1);
                if(ch1==ch2){
                    tmp=0;
                }
                else{
                    tmp=1;
                }
                // Takes the cheapest of keeping or substituting a char, inserting one, or deleting
                // one.
                d[i][j]=cmp3((d[i-1][j-1]+tmp),(d[i][j-1]+1),(d[i-1][j]+1));
            }
        }

        // Example: "kitten" against "sitting" gives a distance of 3 and a longer length of 7, so
        // the score is 1 - 3/7 ≈ 0.571. The case where both strings are empty returned earlier, so
        // the divisor is never 0.
        float similarity =  1 - (float) d[n][m] / Math.max(strA.length(), strB.length());
        LogUtil.infoLog(TAG, strA+","+strB+":相似度："+similarity);
        return similarity;
    }
    /**
     * Returns the smallest of the three values, starting from Integer.MAX_VALUE.
     */
    private static int cmp3(int a,int b,int c){
        int a2 = Integer.MAX_VALUE;
        int[] as= {a,b,c};
        for (int value : as) {
            if (a2 > value) {
                a2 = value;
            }
        }
        return a2;
    }
}
