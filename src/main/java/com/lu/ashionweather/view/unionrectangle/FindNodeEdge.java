/*
 * Traces a boundary chain for each non-zero dress type on a node grid one row and one column
 * larger than the cell grid. covert writes every cell's type into the four corner nodes around it,
 * so nodes between cells of different types hold several types. findEdges then starts from the
 * first node holding each type, in row-major order, and steps from neighbour to neighbour along
 * boundary nodes. One Visitor is shared across all types so each node is walked at most once per
 * type, and the result holds one list of [row, col] points per type.
 */
package com.lu.ashionweather.view.unionrectangle;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;

/**
 * 边查找：
 * 使用深度遍历进行边的查找，因为矩阵中的结点可能存在多个值，所以这里建立的矩阵为原矩阵下标+1，
 * 遍历过的点使用map存储。每遍历一次为一个路径。
 */
public class FindNodeEdge {
    /**
     * Direction offsets in the order right, down, left, up; the walk takes the first direction
     * that qualifies.
     */
    private int[] dr = new int[]{0, 1, 0, -1};
    private int[] dc = new int[]{1, 0, -1, 0};

    public List<List<int[]>> findEdges(Node[][] mask) {
        List<List<int[]>> result = new ArrayList<>();
        HashSet<Integer> set = new HashSet<>();
        Visitor visitor = new Visitor();
        for (int i = 0; i < mask.length; ++i) {
            for (int j = 0; j < mask[0].length; ++j) {
                for (int preDressType : mask[i][j].get()) {
                    // The set ensures each type starts exactly one chain, from the first node in
                    // row-major order that holds it.
                    if (preDressType != 0 && !set.contains(preDressType)) {
                        set.add(preDressType);
                        List<int[]> edges = new ArrayList<>();
                        findEdges(i, j, preDressType, mask.length, mask[0].length, visitor, mask, edges);
                        result.add(edges);
                    }
                }
            }
        }
        return result;
    }

    //参数分别是：矩阵的行、列，穿衣类型，矩阵的行数、列数，遍历过的节点集合，结点矩阵，存储边的集合
    public void findEdges(int row, int col, int preDressType, int m, int n, Visitor visitor, Node[][] mask, List<int[]> edges) {
        // Stops when off the grid, at a node already walked for this type, or at a node not
        // holding it.
        if (row < 0 || col < 0 || row >= m || col >= n || visitor.contains(mask[row][col], preDressType) || !mask[row][col].contain(preDressType)) {
            return;
        }
        visitor.addRecord(mask[row][col], preDressType);
        edges.add(new int[]{row, col});
        for (int d = 0; d < 4; ++d) {
            int nextR = row + dr[d];
            int nextC = col + dc[d];
            if (nextR >= 0 && nextR < m && nextC < n && nextC >= 0 && mask[nextR][nextC].contain(preDressType) && !visitor.contains(mask[nextR][nextC], preDressType)) {
                // Only the first qualifying boundary neighbour is followed, and the method returns
                // after it, so each call extends a single chain rather than branching.
                if (edge(nextR, nextC, preDressType, mask)) {
                    findEdges(nextR, nextC, preDressType, m, n, visitor, mask, edges);
                    return;
                }
            }
        }
    }

    private boolean edge(int x, int y, int preDressType, Node[][] mask) {
        int m = mask.length, n = mask[0].length;
        // Border nodes count as boundary and return before the neighbour loop, so the loop below
        // never indexes outside the grid.
        if (x == 0 || y == 0 || x == m - 1 || y == n - 1) {
            return true;
        }

        // A node holding more than one type lies between differently typed cells.
        if (mask[x][y].size() > 1) {
            return true;
        }
        for (int d = 0; d < 4; ++d) {
            int nextR = x + dr[d];
            int nextC = y + dc[d];
            if (!mask[nextR][nextC].contain(preDressType)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 将原矩阵转换为行列各多一的结点矩阵，每个格子的穿衣类型写入其四个角的结点
     */
    public Node[][] covert(DressBean[][] tmp) {
        // Assumes a non-empty rectangular matrix; every node of the (m+1)×(n+1) grid is a corner
        // of some cell, so none stays null.
        int m = tmp.length, n = tmp[0].length;
        Node[][] mask = new Node[m + 1][n + 1];
        for (int i = 0; i < m; ++i) {
            for (int j = 0; j < n; ++j) {
                fillNode(i, j, tmp, mask);
            }
        }
        return mask;
    }

    public void fillNode(int i, int j, DressBean[][] tmp, Node[][] mask) {
        int preDressType = tmp[i][j].dressType;
        fillNode(i, j, preDressType, mask);
        fillNode(i, j + 1, preDressType, mask);
        fillNode(i + 1, j, preDressType, mask);
        fillNode(i + 1, j + 1, preDressType, mask);
    }

    public void fillNode(int i, int j, int dressType, Node[][] mask) {
        if (mask[i][j] == null) {
            mask[i][j] = new Node();
        }
        mask[i][j].add(dressType);
    }


}
