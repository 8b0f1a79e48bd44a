/*
 * Drives the ptitsou applet the way a user would: main() opens the window, inputs are typed into
 * the control fields, and button clicks are replayed as ActionEvents on the AWT thread, each
 * followed by a repaint. Assertions then read the histogram counts, the simulated values and the
 * table text.
 */
import static org.junit.Assert.*;

import java.applet.AppletContext;
import java.applet.AppletStub;
import java.awt.Button;
import java.awt.EventQueue;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.net.URL;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;
import org.junit.After;
import org.junit.Test;

// Les tests ouvrent de vraies fenetres AWT : lancer sous xvfb-run.
public class ptitsouTest
{
@After
public void fermeFenetres() {
// Disposed frames stop being displayable, so affiche() skips windows left over from earlier tests.
for (Frame f : Frame.getFrames()) f.dispose();
}

// tout passe par le fil AWT, comme un clic ou un dessin de l'utilisateur
private static void awt( Runnable r ) throws Exception {
EventQueue.invokeAndWait(r);
}

// la fenetre ouverte par main(), apres le premier dessin
private static ptitsou affiche() throws Exception {
ptitsou.main(new String[0]);
Frame f=null;
for (Frame x : Frame.getFrames())
if ( x.isDisplayable()&&"ptitsou".equals(x.getTitle()) ) f=x;
ptitsou p=(ptitsou) f.getComponent(0);
// One paint puts the test in the state seen after the window first appears.
awt(() -> p.D.paint(p.D.getGraphics()));
return p;
}

private static void clic( ptitsou p, Button b ) throws Exception {
awt(() -> {
// The event carries the button as its source and the button's label as its command, as a real
// click would.
p.C.actionPerformed(new ActionEvent(b,ActionEvent.ACTION_PERFORMED,b.getLabel()));
p.D.paint(p.D.getGraphics());
p.T.paint(p.T.getGraphics());
});
}

// sous min + chaque classe + a partir de max
private static int effectifs( ptitsou.dessin D ) {
// Values below min and values from max up are counted outside the classes, so the sum is the
// number of values, 1000 by default.
int n=D.histomin+D.histomax;
for (int i=0;i<D.nclasses;i++) n+=D.histogramme[i];
return n;
}

@Test
public void mainOuvreLaFenetreEtSimuleParDefaut() throws Exception {
ptitsou p=affiche();
Frame f=(Frame) p.getParent();
assertEquals(700,f.getWidth());
assertTrue(f.getWindowListeners()[0] instanceof ptitsou.fermer);
assertEquals(1000,effectifs(p.D));
assertEquals(16,p.D.nclasses);
}

@Test
public void simulationLitPeseesEtSimulations() throws Exception {
ptitsou p=affiche();
p.C.tnpesees.setText("1");
p.C.tnsimuls.setText("400");
clic(p,p.C.nv);
assertEquals(400,p.D.don.valeurs.length);
Set<Long> centimes=new TreeSet<>();
for (double v : p.D.don.valeurs) {
// Each value must be a whole number of cents, to within 1e-9.
assertEquals(Math.round(v*100),v*100,1e-9);
centimes.add(Math.round(v*100));
}
// une pesee : erreur d'arrondi de -2 a +2 centimes, toutes presentes
assertEquals(Set.of(-2L,-1L,0L,1L,2L),centimes);
assertEquals(400,effectifs(p.D));

// An empty weighing count and zero simulations are expected to fall back to 1, with the
// simulations field rewritten to "1".
p.C.tnpesees.setText("");
p.C.tnsimuls.setText("0");
clic(p,p.C.nv);
assertEquals(1,p.D.npesees);
assertEquals("1",p.C.tnsimuls.getText());
assertEquals(1,effectifs(p.D));
}

@Test
public void okRepartitSansSimuler() throws Exception {
ptitsou p=affiche();
double[] avant=p.D.don.valeurs.clone();
p.C.tmin.setText("2");
p.C.tmax.setText("-2");
// Min above max is expected to be swapped, and the invalid class count keeps 16; the values are
// only regrouped, never resimulated.
p.C.tnclasses.setText("x");
clic(p,p.C.ok);
assertEquals("-2.0",p.C.tmin.getText());
assertEquals(2.,p.D.max,0);
assertEquals(16,p.D.nclasses);
assertArrayEquals(avant,p.D.don.valeurs,0);
int sous=0,sur=0;
for (double v : avant) { if ( v<-2 ) sous++; else if ( v>=2 ) sur++; }
assertEquals(sous,p.D.histomin);
assertEquals(sur,p.D.histomax);
assertEquals(1000,effectifs(p.D));
}

@Test
public void tableDonneIntervallesEtEffectifs() throws Exception {
ptitsou p=affiche();
p.C.tmin.setText("-0.3");
p.C.tmax.setText("0.3");
p.C.tnclasses.setText("6");
clic(p,p.C.ok);
String[] l=p.T.ta.getText().split("\n");
// Six classes over -0.3 to 0.3 give a width of 0.1, with the two open-ended classes first and
// last.
assertEquals("]-inf;-0.3]\t[-0.3;-0.2[\t[-0.2;-0.1[\t[-0.1;0.0[\t"
+"[0.0;0.1[\t[0.1;0.2[\t[0.2;0.3[\t]0.3;inf[",l[0]);
String attendu=p.D.histomin+"\t";
for (int i=0;i<6;i++) attendu+=p.D.histogramme[i]+"\t";
assertEquals(attendu+p.D.histomax,l[1]);
}

@Test
public void parametresDeLApplet() throws Exception {
// "abc" is not a number, so npesees is expected to keep its default of 20000.
Map<String,String> param=Map.of("min","-1","max","1","nclasses","4",
"nsimuls","50","npesees","abc");
ptitsou p=new ptitsou();
p.setStub(new AppletStub() {
public boolean isActive() { return true; }
public URL getDocumentBase() { return null; }
public URL getCodeBase() { return null; }
public String getParameter( String nom ) { return param.get(nom); }
public AppletContext getAppletContext() { return null; }
public void appletResize( int w, int h ) { }
});
p.init();
assertEquals(-1.,p.D.min,0);
assertEquals(1.,p.D.max,0);
assertEquals(4,p.D.nclasses);
assertEquals(50,p.D.don.valeurs.length);
assertEquals(20000,p.D.npesees);
assertEquals("ptitsou par a. Martin",p.getAppletInfo());
// destroy() is expected to remove every component.
p.destroy();
assertEquals(0,p.getComponentCount());
}
}
