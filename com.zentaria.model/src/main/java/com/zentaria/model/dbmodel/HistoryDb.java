/*
 * Stores the model's action history as child blocks of strings and provides logging, streaming and
 * enable or disable control over it. Actions are added to the last block, and
 * addNewBlockIfLastIsLarge starts a new block once the last one holds more than 50. log may merge
 * a new call with the most recent action through ComponentSyntaxUtil. Logging is suppressed while
 * disable calls outnumber enable calls, and shouldLog also requires a MODEL-type model. Two atomic
 * counters track open method call handles and the log level, and shouldStartLog compares them.
 */
package com.zentaria.model.dbmodel;

import com.zentaria.model.data.Node;
import com.zentaria.model.data.events.NAMED_EVENT;
import com.zentaria.model.dbimodel.History;
import com.zentaria.model.dbimodel.HistoryBlock;
import com.zentaria.model.history.ComponentSyntaxUtil;
import com.zentaria.model.history.MethodCall;
import com.zentaria.model.util.ModelType;

import java.util.Collections;
import java.util.ConcurrentModificationException;
import java.util.Iterator;
import java.util.List;
import java.util.Spliterator;
import java.util.Spliterators;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.stream.StreamSupport;

public class HistoryDb extends NoGuiModelEntityDb implements History {
    private final static int maxActionsPerBlock = 50;
    
    public HistoryDb(Node node) {
        super(node);
    }
    
    /**
     * Walks the actions of every block in child order; position is the index of the block whose
     * iterator is current.
     */
    private class ActionIterator implements Iterator {
        private int position = 0;
        private Iterator<String> actionIterator;
        
        private ActionIterator() {
            this.actionIterator = ((HistoryBlock)node.getChild(0).getObjectEntity()).getActions().iterator();
        }

        @Override
        public boolean hasNext() {
            if ( actionIterator.hasNext() ) {
                return true;
            }
            
            // With the current block exhausted, only the next block is examined: more actions
            // exist if that block is non-empty.
            if (position >= node.numChildren()-1) {
                return false;
            } else {
                if (((HistoryBlock)node.getChild(position+1).getObjectEntity()).getActions().size() > 0) {
                    return true;
                } else {
                    return false;
                }
            }
        }
        
        /**
         * Continues with the next block when the current one is exhausted; running past the last block
         * throws a ConcurrentModificationException.
         */
        public String nextAction() {
            if ( actionIterator.hasNext() ) {
                return actionIterator.next();
            }
            
            position++;
            
            if(position < node.numChildren()) {
              actionIterator = ((HistoryBlock)node.getChild(position).getObjectEntity()).getActions().iterator();
            } else {
                throw new ConcurrentModificationException();
            }
            // The recursion skips blocks that are empty until one with actions is found.
            return nextAction();
        }

        @Override
        public Object next() {
            return nextAction();
        }
        
    }

    @Override
    public Stream<String> getActions() {
        // Returning early avoids building an ActionIterator, whose constructor reads child 0.
        if ( node.numChildren() == 0 ) {
            return Collections.<String>emptyList().stream();
        }
        
        int numActions = 0;
        
        // The total is summed over all blocks so the spliterator can report an exact size; for
        // blocks of sizes 3, 0 and 2 that size is 5.
        for( int i = 0; i < node.numChildren(); i++ ) {
            numActions = numActions + ((HistoryBlock)node.getChild(i).getObjectEntity()).getActions().size();
        }
        
        return StreamSupport.stream(
                Spliterators.spliterator( (new ActionIterator()), 
                        numActions,
                        Spliterator.IMMUTABLE | Spliterator.SIZED), false);
    }
    
    private HistoryBlock appendBlock() {
        // Names continue the child count, so with two blocks already present the new block is
        // "hist3".
        String newBlockName = "hist"+(node.numChildren()+1);
        Node block = node.createChild(newBlockName, "HistoryBlock");
        HistoryBlock entity =  (HistoryBlock)(block.getObjectEntity());
        entity.getNode().sendInitializedEvent();
        return entity;
    }

    @Override
    public HistoryBlock getLastBlock() {
        if ( node.numChildren() == 0 ) {
            // A history with no blocks gets its first block created on demand, so callers always
            // receive a block.
            return this.appendBlock();
        }
        return (HistoryBlock)node.getChild(node.numChildren()-1).getObjectEntity();
    }

    @Override
    public void addNewBlockIfLastIsLarge() {
       
        // The check is strictly greater than, so a block is allowed to reach 51 actions before a
        // new one is appended.
        if ( this.getLastBlock().getActions().size() > HistoryDb.maxActionsPerBlock) {
            this.appendBlock();
        }
    }

    /**
     * Counts disable calls that have not yet been balanced by enable; nesting is supported, and
     * logging resumes only when the count returns to zero.
     */
    private int disableDepth = 0;
    @Override
    public boolean isComplete() {
        return (Boolean)node.dGet("complete");
    }

    @Override
    public void complete(boolean complete) {
        node.dSet("complete", complete); 
    }

    @Override
    public synchronized boolean shouldLog() {
        if ( this.disableDepth != 0 ) {
            return false;
        } else if ( this.getModel().getModelType() == ModelType.MODEL ) {
            return true;
        } 
        return false;
    }
    // Number of currently open method call handles
    private final AtomicInteger openCallCount = new AtomicInteger();
    /**
     * True if no method call handle is open.
     */
    public boolean isOutsideModelObject() {
        if (this.openCallCount.get() == 0) {
            return true;
        }
        return false;
    }
    /**
     * True if the open call count equals the log level and logging is enabled.
     */
    public boolean shouldStartLog() {
        // For example, with one open handle and a log level of 1, logging may start, provided
        // shouldLog allows it.
        if (this.openCallCount.get() == this.logLevelCount.get() && this.shouldLog()) {
            return true;
        }
        return false;
    }
    /**
     * Registers an open method call handle.
     */
    public void openCallHandle() {
        this.openCallCount.incrementAndGet();
    }
    /**
     * Registers that a method call handle was closed.
     */
    public void closeCallHandle() {
        this.openCallCount.decrementAndGet();
    }

    @Override
    public synchronized void enable() {
        // The count never goes below zero, so an enable without a matching disable has no effect.
        if ( disableDepth > 0 ) this.disableDepth -= 1;
    }

    @Override
    public synchronized void disable() {
        this.disableDepth += 1;
    }

    @Override
    public void clear() {
        for ( Node child : this.node.getChildren()) {
            // Each block is announced with an ADD_IGNORE named event before all children are
            // removed.
            this.node.getRoot().getEventManager().sendNamedEvent(child, NAMED_EVENT.ADD_IGNORE, child, null);
        }
      this.node.clearChildren();
    }
    private final AtomicInteger logLevelCount = new AtomicInteger();
    @Override
    public void incrementLogLevel() {
        this.logLevelCount.incrementAndGet();
    }

    @Override
    public void decrementLogLevel() {
        this.logLevelCount.decrementAndGet();
    }

    @Override
    public void log(MethodCall mc) {
        if ( this.disableDepth != 0 ) {
            return;
        } else if ( mc.shouldLog() ) {
            List<String> actions = this.getLastBlock().getActions();
            List<String> previousActions = Collections.emptyList();
            // The candidate to merge with is the last action of the last block, or of the block
            // before it when the last block was just appended and is still empty.
            if ( actions.size() > 0) {
                previousActions = actions;
            } else if ( this.node.numChildren() > 1 ) {
                    previousActions = ((HistoryBlock)this.node.getChild(this.node.numChildren()-2).getObjectEntity()).getActions();
            }
            MethodCall combinedMethodCall = null;
            if ( previousActions.size() > 0 ) {
                combinedMethodCall = ComponentSyntaxUtil.combineMethods(this.getModel(), previousActions.get(previousActions.size()-1), mc);
            }
            // Without a merge the call is appended, so [a, b] becomes [a, b, mc].
            if ( null == combinedMethodCall ) {
                actions.add(mc.toString());
            } else {
                // A merge replaces the previous action, so [a, b] becomes [a, c] when combining b
                // with mc gives c; if that action sat in the previous block, the combined call is
                // placed in the new block instead.
                previousActions.remove(previousActions.size()-1);
                actions.add(combinedMethodCall.toString());
            }
        }
    }
}
