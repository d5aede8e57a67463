/*
 * Tracks and applies the highlighting of nodes and edges in the zgrviewer graph. Nodes are marked
 * as enabled, conflicting or considered; edges are marked as blocked, mutually co-inhibiting or
 * animated, and each mark is kept in a set or map. Implied edges are edges not in cstnInfo:
 * showImpliedEdges adds them between enabled compartment-0 nodes and considered nodes, and clear
 * removes them again. Every styling change goes through setVisual, which applies a stroke and an
 * optional colour to the element's glyphs, and cstnStroke picks the edge stroke from the mode, the
 * edge's marks and the current edge view.
 */
package net.sourceforge.lanlalio.C_inSitu;

import fr.inria.zvtm.animation.Animation;
import fr.inria.zvtm.animation.DefaultTimingHandler;
import fr.inria.zvtm.animation.interpolation.IdentityInterpolator;
import fr.inria.zvtm.engine.VirtualSpaceManager;
import fr.inria.zvtm.glyphs.ClosedShape;
import fr.inria.zvtm.glyphs.DPath;
import fr.inria.zvtm.glyphs.Glyph;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Stroke;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import net.claribole.zgrviewer.LEdge;
import net.claribole.zgrviewer.LElem;
import net.claribole.zgrviewer.LNode;
import net.sourceforge.lanlalio.A_inForm.CEq_instance;
import net.sourceforge.lanlalio.A_inForm.CEq_state;

public class CEq_visualization {

   private CEq_zgrviewer plugin;

   public CEq_visualization (CEq_zgrviewer plugin) {
      this.plugin = plugin;
   }

   /**
    * Filled by enable, consider and novel conflicts; emptied here only by clear.
    */
   private final HashSet<LNode> highlightedNodes = new HashSet<LNode>();
   /**
    * Enabled nodes whose compartment ID is 0; paired with cnsdrNodes in showImpliedEdges.
    */
   private final HashSet<LNode> intraNodes = new HashSet<LNode>();
   private final HashSet<LNode> cnsdrNodes = new HashSet<LNode>();
   /**
    * deVisualize drops an edge from both this set and mutcoVisuals, so re-marking an edge starts
    * from a clean state.
    */
   private final HashSet<LEdge> blockedVisuals = new HashSet<LEdge>();
   private final HashSet<LEdge> mutcoVisuals = new HashSet<LEdge>();

   /**
    * An edge whose key is present here and which is not implied counts as active in isActive.
    */
   private final HashMap<LEdge,Animation> animatedVisuals
      = new HashMap<LEdge,Animation>();

   /**
    * Keyed by the spline path because the timing handler only receives the animated DPath, not its
    * edge.
    */
   private final HashMap<DPath,Stroke[]> animatedStrokes
      = new HashMap<DPath,Stroke[]>();

   /**
    * Resets all marks: nodes get default stroke and colour, animations stop, and implied edges
    * leave the graph.
    */
   void clear () {
      for (LNode n: plugin.vertexInfo.nodes()) {
         setVisual(n, 
            CEq_lib.STROKE_NODE_DEFLT, CEq_lib.COLOR_NODE_DEFLT, false);
      }
      highlightedNodes.clear();
      intraNodes.clear();
      cnsdrNodes.clear();

      // Animations are stopped before the map is cleared, because this map is the only handle kept
      // on them.
      for (Animation animation: animatedVisuals.values()) {
         VirtualSpaceManager.INSTANCE.getAnimationManager().stopAnimation
            (animation);
      }
      // The edges are copied before the sets are cleared; only the implied ones are removed from
      // the graph.
      Collection<LEdge> removable = new HashSet<LEdge>(blockedVisuals);
            removable.addAll(mutcoVisuals);
            removable.addAll(animatedVisuals.keySet());
      blockedVisuals.clear();
      mutcoVisuals.clear();
      animatedVisuals.clear();
      animatedStrokes.clear();
      for (LEdge e: removable) {
         if (isImplied(e)) {
            plugin.zgrviewer.getGraphicsManager().removeEdge(e);
         }
      }

      // Done after the sets are emptied, so cstnStroke sees no edge as active or blocked.
      for (LEdge e: plugin.cstnInfo.edges()) {
         setVisual(e, cstnStroke(e), CEq_lib.COLOR_EDGE_DEFLT, false);
      }
   }

   /**
    * Re-applies strokes, for example after the edge view changes; active edges are re-animated
    * without recolouring, and a null colour keeps the current colour of other edges.
    */
   public static void restroke (CEq_zgrviewer plugin) {
      for (LEdge e: plugin.cstnInfo.edges()) {
         if (plugin.visualization.isActive(e)) {
            plugin.visualization.animate(e, false, false, false);
         }
         else {
            setVisual
               (e, plugin.visualization.cstnStroke(e), null, false);
         }
      }
   }


   /**
    * A varnce ID of "." labels the edge "<co>", any other ID labels it "<contra>"; the colour
    * comes from runDomColor on the same ID.
    */
   public void highlightVariance () {
      plugin.abandonSimulation();
      for (LEdge e: plugin.cstnInfo.edges()) {
         setVisual(e, 
            CEq_lib.textStroke(plugin.cstnInfo.eID(e, CEq_lib.EDGE_INFO.varnce)
                                 .equals(".") ? "  <co> " : "  <contra> "), 
            CEq_lib.runDomColor
               (plugin.cstnInfo.eID(e, CEq_lib.EDGE_INFO.varnce), false), 
            false);
      }
   }

   void enable (LNode n, boolean inter) {
      setVisual
         (n, CEq_lib.STROKE_NODE_ENABL, 
            inter ? CEq_lib.COLOR_NODE_INTER : CEq_lib.COLOR_NODE_INTRA, 
            false);
      highlightedNodes.add(n);
      // Only compartment-0 nodes become candidates for implied edges.
      if (plugin.vertexInfo.compartID(n) == 0) {
         intraNodes.add(n);
      }
   }

   void conflict (LNode n, boolean novel) {
      // A considered node keeps its considered stroke and takes only the conflict colour.
      if (cnsdrNodes.contains(n)) {
         setVisual
            (n, CEq_lib.STROKE_NODE_CNSDR, CEq_lib.COLOR_NODE_CFLCT, false);
      }
      else {
         setVisual
            (n, CEq_lib.STROKE_NODE_ENABL, CEq_lib.COLOR_NODE_CFLCT, false);
      }
      // A non-novel conflict restyles the node without adding it to the highlighted set.
      if (novel) {
         highlightedNodes.add(n);
      }
   }

   void consider (LNode n) {
      setVisual
         (n, CEq_lib.STROKE_NODE_CNSDR, CEq_lib.COLOR_NODE_INTRA, false);
      highlightedNodes.add(n);
      cnsdrNodes.add(n);
   }

   boolean isHighlighted (LNode n) {
      return highlightedNodes.contains(n);
   }

   HashSet<LNode> cnsdrNodes () {return cnsdrNodes;}
   HashSet<LNode> highlightedNodes () {return highlightedNodes;}


   boolean isMutCoinhb (LEdge e) {return mutcoVisuals.contains(e);}

   /**
    * The edge's earlier animation is stopped without recolouring before it takes the co-inhibition
    * colour.
    */
   void mutCoinhb (LEdge e) {
      if (isActive(e)) {deVisualize(e, false);}
      mutcoVisuals.add(e);
      CEq_lib.EDGE_INFO view = plugin.edge_view;
      // edge_view is switched to domains just for the cstnStroke call, so the label shows the
      // domain ID, then restored.
      plugin.edge_view = CEq_lib.EDGE_INFO.domains;
      setVisual(e, cstnStroke(e), CEq_lib.COLOR_EDGE_MUTCO, false);
      plugin.edge_view = view;
   }


   boolean isBlocked (LEdge e) {return blockedVisuals.contains(e);}
   Set<LEdge> blocked () {return Collections.unmodifiableSet(blockedVisuals);}

   /**
    * When desat is true, the inhibition colour is desaturated in setVisual.
    */
   void block (LEdge e, CEq_lib.BLOCK block, boolean desat) {
      if (isActive(e)) {deVisualize(e, false);}
      blockedVisuals.add(e);
      setVisual(e, cstnStroke(e), CEq_lib.inhDomColor(block), desat);
   }


   public boolean isImplied (LEdge e) {
      return ! plugin.cstnInfo.edges().contains(e);
   }

   /**
    * An implied edge is never active, even while animated, so deVisualize and the restart check in
    * animate skip it.
    */
   boolean isActive (LEdge e) {
      return animatedVisuals.containsKey(e) && ! isImplied(e);
   }

   Set<LEdge> animated () {
      return Collections.unmodifiableSet(animatedVisuals.keySet());
   }

   void activate (LEdge e, boolean desat, boolean inter) {
      animate(e, desat, true, inter);
   }


   /**
    * Restarts any running animation, styles the edge, builds five stroke frames from the stroke
    * just set, then starts an endless loop through them.
    */
   private void animate (LEdge e, 
                         boolean desat, boolean recolor, boolean inter) {
      if (isActive(e)) {deVisualize(e, false);}

      DPath path = e.getSpline();

      // cycles endlessly through five precomputed strokes per path
      Animation strokeAnim = VirtualSpaceManager.INSTANCE
         .getAnimationManager().getAnimationFactory()
            .createAnimation(1000, -1, Animation.RepeatBehavior.LOOP, path,
               Animation.Dimension.PATH,
               new DefaultTimingHandler() {
                  public void timingEvent 
                        (float fraction, Object subject, Animation.Dimension dim) {
                     // A 1000 ms loop in five frames gives 200 ms per frame, e.g. fraction 0.5
                     // gives index 2; the clamp keeps fraction 1.0 at index 4.
                     int index = (int)Math.floor(fraction * 5);
                     if (index < 0) {index = 0;} else if (index > 4) {index = 4;}
                     Stroke[] stroke = animatedStrokes.get((DPath)subject); 
                     // The map is read on each tick, so once deVisualize removes the entry, the
                     // path stops being restroked.
                     if (stroke != null) {((DPath)subject).setStroke(stroke[index]);}
                  }
               },
               IdentityInterpolator.getInstance());

      // Registered before setVisual, so cstnStroke already sees the edge as active and returns
      // STROKE_EDGE_ACTIV in the plain view.
      animatedVisuals.put(e, strokeAnim);


      // A null colour leaves the current colour in place.
      Color color = isImplied(e) ? CEq_lib.COLOR_EDGE_IMPLD
                  : recolor ? CEq_lib.runDomColor
                                 (plugin.cstnInfo.eID(e, CEq_lib.EDGE_INFO.varnce), 
                                    inter)
                        : null;

      setVisual(e, cstnStroke(e), color, desat);


      Stroke[] animatedStroke = new Stroke[5];

      if (path.getStroke() instanceof BasicStroke) {
         BasicStroke bs = (BasicStroke)path.getStroke();

         for (int i = 0; i < animatedStroke.length; i++) {
            // The dash phase moves by 4 per frame (0, 4, 8, 12, 16, or the reverse), so the dashes
            // appear to crawl along the path.
            float step = plugin.ctrlPanel.reverseAnimate.isSelected() 
                           ? 4f * (animatedStroke.length - i - 1) 
                           : 4f * i;
            animatedStroke[i] = new BasicStroke
               (bs.getLineWidth(), bs.getEndCap(), bs.getLineJoin(), 
                  bs.getMiterLimit(), bs.getDashArray(), step);
         }
      }
      else if (path.getStroke() instanceof TextStroke) {
         TextStroke ts = (TextStroke)path.getStroke();
         // The label is trimmed and re-padded so the five frames differ only in the spaces around
         // it.
         String name = " "+ts.text().trim();

         for (int i = 0; i < 5; i++) {
            // Frame i has spaces[i] before the label and spaces[4-i] after it, which shifts the
            // text along the path.
            animatedStroke[i] 
               = CEq_lib.textStroke(CEq_lib.spaces[i]+name+CEq_lib.spaces[5-i-1]);
         }
      }

      animatedStrokes.put(path, animatedStroke);

      VirtualSpaceManager.INSTANCE
         .getAnimationManager().startAnimation(strokeAnim, true);
   }


   void deVisualize (LEdge e) {
      deVisualize(e, true);
   }

   private void deVisualize (LEdge e, boolean recolor) {
      // Implied edges are left alone here; clear removes them.
      if (isImplied(e)) {return;}

      Animation anim = animatedVisuals.remove(e);
      if (anim != null) {
         VirtualSpaceManager.INSTANCE.getAnimationManager().stopAnimation(anim);
      }
      animatedStrokes.remove(e.getSpline());

      blockedVisuals.remove(e);
      mutcoVisuals.remove(e);

      setVisual
         (e, cstnStroke(e), recolor ? CEq_lib.COLOR_EDGE_DEFLT 
                                    : null, false);
   }

   /**
    * Returns the default stroke outside CEq mode, the implied stroke for implied edges, a plain
    * stroke chosen by the edge's marks in the plain view, and otherwise a text stroke labelled
    * with edge IDs.
    */
   private Stroke cstnStroke (LEdge edge) {
      if (! plugin.CEqMode) {
         return CEq_lib.STROKE_EDGE_DEFLT;
      }
      else if (isImplied(edge)) {
         return CEq_lib.STROKE_EDGE_IMPLD();
      }
      else if (plugin.edge_view == CEq_lib.EDGE_INFO.plain) {
         if (isActive(edge)) {return CEq_lib.STROKE_EDGE_ACTIV;}
         else if (isBlocked(edge)) {return CEq_lib.STROKE_EDGE_BLOCK;}
         else {return CEq_lib.STROKE_EDGE_DEFLT;}
      }
      String name;
      if (plugin.edge_view == CEq_lib.EDGE_INFO.domains 
       || plugin.edge_view == CEq_lib.EDGE_INFO.latentInh) {
         name = plugin.cstnInfo.eID(edge, plugin.edge_view);
      }
      else {
         // IDs accumulate in order inflnc, varnce, bindng, ":" stepno, up to the current view;
         // e.g. IDs "+", ".", "b" and "3" give " +.b:3 " in any view other than those named.
         name = plugin.cstnInfo.eID(edge, CEq_lib.EDGE_INFO.inflnc);
         if (plugin.edge_view != CEq_lib.EDGE_INFO.inflnc) {
            name += plugin.cstnInfo.eID(edge, CEq_lib.EDGE_INFO.varnce);
            if (plugin.edge_view != CEq_lib.EDGE_INFO.varnce) {
               name += plugin.cstnInfo.eID(edge, CEq_lib.EDGE_INFO.bindng);
               if (plugin.edge_view != CEq_lib.EDGE_INFO.bindng) {
                  name += ":" + plugin.cstnInfo.eID(edge, CEq_lib.EDGE_INFO.stepno);
               }
            }
         }
      }
      return CEq_lib.textStroke(" "+name+" ");
   }


   private static synchronized void setVisual
   (LElem elem, Stroke stroke, Color color, boolean desat) {
      // Desaturation applies only when a colour is given.
      Color clr = desat && color != null ? Coloring.desaturate(color) : color;
      for (Glyph g: elem.getGlyphs()) {
         // Bordered shapes not owned by an edge take the colour, but only those owned by a node
         // also take the stroke.
         if (g instanceof ClosedShape 
          && g.isBorderDrawn() 
          && ! (g.getOwner() instanceof LEdge)) {
            if (clr != null) {g.setBorderColor(clr);}
            if (g.getOwner() instanceof LNode) {
               g.setStroke(stroke);
            }
         }
         else if (g instanceof DPath 
               && g.getOwner() instanceof LEdge) {
            if (clr != null) {g.setColor(clr);}
            g.setStroke(stroke);
         }
      }
   }


   /**
    * Adds and animates an implied edge from each enabled compartment-0 node to each considered
    * node in the same compartment where the two disagree on an instance's substate.
    */
   void showImpliedEdges () {
      for (LNode intra: intraNodes) {
         Collection<CEq_state> intraCntnt = plugin.vertexInfo.content(intra);

         // A node holding a single state of a fixed instance is skipped, on either side.
         if (intraCntnt.size() == 1 
          && intraCntnt.iterator().next().instnc().fixed()) {
            continue;
         }

         for (LNode cnsdr: cnsdrNodes) {
            Collection<CEq_state> cnsdrCntnt = plugin.vertexInfo.content(cnsdr);

            if ((cnsdrCntnt.size() == 1 
              && cnsdrCntnt.iterator().next().instnc().fixed()) 
             || plugin.vertexInfo.compartID(intra) != plugin.vertexInfo.compartID(cnsdr)) {
               continue;
            }

            boolean change = false;
            // A change needs an instance present in both subcontents with unequal values;
            // instances in only one node do not count.
            for (CEq_instance intraInst: plugin.vertexInfo.subcont(intra).keySet()) {
               if (plugin.vertexInfo.subcont(cnsdr).keySet().contains(intraInst)
                && ! plugin.vertexInfo.subcont(intra).get(intraInst)
                            .equals(plugin.vertexInfo.subcont(cnsdr).get(intraInst))) {
                  change = true;
                  break;
               }
            }
            if (change) {
               boolean informative = true;
               // No edge is added if an implied or active edge from intra to cnsdr already exists.
               for (LEdge edge: intra.getOutgoingArcs()) {
                  if ((isImplied(edge) 
                    || isActive(edge)) 
                      && edge.getHead().equals(cnsdr)) {
                     informative = false;
                     break;
                  }
               }
               if (informative) {
                  // The new edge is implied, so animate gives it the implied colour and stroke.
                  animate
                     (plugin.zgrviewer.getGraphicsManager().addEdge(intra, cnsdr, "", true), 
                      false, false, false);
               }
            }
         }
      }
   }

}
