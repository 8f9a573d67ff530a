/*
 * Keeps two independent lists, plot types and render infos, which callers can replace with a
 * single entry, append to, read by index or clear together.
 */
package com.zentaria.post.plot;

import com.zentaria.nativeutil.data.RenderPostData;
import com.zentaria.nativeutil.data.RenderPostDataInfo;

import java.util.ArrayList;

// a class which stores the plotTypes and infos computed by this plot
public class PlotSpecList
{
    private ArrayList<RenderPostData.PlotType> plotTypes;
    private ArrayList<RenderPostDataInfo> infos;
    
    public PlotSpecList() {
        this.plotTypes = new ArrayList<RenderPostData.PlotType>(2);
        this.infos = new ArrayList<RenderPostDataInfo>();
    }
    
    /**
     * Replaces any stored plot types with this one; addPlotType appends instead.
     */
    public void setPlotType(RenderPostData.PlotType plotType) {
        this.plotTypes.clear();
        this.plotTypes.add(plotType);
    }
    
    public void setInfo(RenderPostDataInfo info) {
        this.infos.clear();
        this.infos.add(info);
    }
    
    public void addPlotType(RenderPostData.PlotType plotType) {
        this.plotTypes.add(plotType);
    }
    
    public void addInfo(RenderPostDataInfo info) {
        this.infos.add(info);
    }
    
    public int getPlotTypeCount() {
        return this.plotTypes.size();
    }
    
    public int getInfoCount() {
        return this.infos.size();
    }
    
    /**
     * Returns -1 for an out-of-range index or a null entry instead of throwing, unlike getPlotType
     * and getInfo, which pass a bad index straight to ArrayList.get.
     */
    public int getInfoValue(final int index, final RenderPostDataInfo.InfoType infoID) {
        if (index >= 0 && index < this.infos.size()) {
            final RenderPostDataInfo info = this.infos.get(index);
            if (info != null) {
                return info.getValue(infoID);
            }
        }
        return -1;
    }
    
    public RenderPostData.PlotType getPlotType(final int index) {
        return this.plotTypes.get(index);
    }
    
    public RenderPostDataInfo getInfo(final int index) {
        return this.infos.get(index);
    }
    
    public void clear() {
        this.infos.clear();
        this.plotTypes.clear();
    }
}
