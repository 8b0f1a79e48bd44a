/*
 * An applet that simulates sums of many small random rounding errors and shows their distribution.
 * Each donnees run adds npesees draws from the arrondi table and scales the sum by 0.01. The
 * dessin canvas sorts the results into nclasses equal bins between min and max, counting values
 * below min and at or above max separately, and draws the histogram. The table panel lists the
 * bins and their counts. The controles panel reads the user's settings, rebuilds the data or only
 * its binning, and sets the retrace flags that both panels check when they next paint.
 */
import java.applet.Applet;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Canvas;
import java.awt.Color;
import java.awt.FlowLayout;
import java.awt.Font;
import java.awt.Frame;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Label;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.TextField;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.util.Random;

public class ptitsou
extends Applet
{
// classes 'support' pour visualiser l'histogramme
static final long serialVersionUID=180212;

// classe de gestion des donnees (=simulation)
protected class donnees
{
static final long serialVersionUID=180212;

double [] valeurs;
/**
 * Draws pick one of ten slots uniformly, and each of -2, -1, 0, 1 and 2 fills two slots, so each
 * value has probability 0.2 and a mean of 0.
 */
int [] arrondi={0,-1,-2,2,1,0,-1,-2,2,1};
Random rnd=new Random();
int indice;
int npesees;

public donnees( int n, int np ) {
valeurs=new double[n];
indice=0;
npesees=np;
}

// simulation : indice n'est incremente que jusqu'a la taille du tableau
public void simulation() {
// Each call adds at most one value, so after valeurs.length calls further calls do nothing.
if ( indice<valeurs.length ) {
int a=0;
for (int i=0;i<npesees;i++)
a+=arrondi[(int) (rnd.nextDouble()*10)];
// The integer sum is taken as hundredths; a sum of 137 is stored as 1.37.
valeurs[indice++]=(double) a*0.01;
}
}
} // fin classe donnees

// classe de trace des donnees
protected class dessin
extends Canvas
{
static final long serialVersionUID=180212;

Image img;
Graphics g;
int w;
int h;
int hmax;
int nclasses;
int nsimuls;
int histomin,histomax;
int npesees;
int[] histogramme;
double[] ref;
int arrond=2;
double darrond=100D;
double min,max;
donnees don;
boolean retrace;
boolean pok;
String surl,message;

public dessin( double min, double max, int nclasses, int nsimuls, int npesees ) {
super();
this.min=min;
this.max=max;
this.nclasses=nclasses;
this.nsimuls=nsimuls;
this.npesees=npesees;
don=new donnees(nsimuls,npesees);
pok=true;
init();
}

// initialisation: histogramme.
private void init() {
// The arrays are reallocated only when nclasses grows, so the loops below must use nclasses rather
// than the array length.
if (histogramme==null||nclasses>histogramme.length) {
histogramme=new int[nclasses];
ref=new double[nclasses];
}
for (int i=0;i<nclasses;i++) {
histogramme[i]=0;
// Lower bound of bin i; for min -8, max 8 and 16 bins this gives -8, -7, ... 7, each bin one unit
// wide.
ref[i]=min+(max-min)*i/nclasses;
}
hmax=0;
retrace=true;
}

// conversion d'une double en chaine avec arrondi.
private String sarrondi( double d ) {
if ( arrond>0 )
d=Math.round(d*darrond)/darrond;
return Double.toString(d);
}

// pour empecher le redessin du fond
@Override
public void update( Graphics g ) { paint(g); }

public void message( Graphics g, String m ) {
g.setColor(Color.black);
g.drawString(m, 10, 10);
}

// trace du cadre et de l'histogramme
private void painthisto( Graphics g ) {
g.setColor(Color.black);
g.drawRect(0,0,w-1,h-1);
g.setColor(Color.blue);
int wcol=w/nclasses;
// Scales counts so that the tallest bin is h-100 pixels high, leaving room above it for the label.
double hf=(double) (h-100)/(double) hmax;
for (int i=0;i<nclasses;i++) {
int hi=(int) (hf*histogramme[i]);
g.drawRect(wcol*i,h-hi-1,wcol,hi+1);
}
g.setColor(Color.black);
// The top of the tallest bar, where hmax is written with a short tick mark beside it.
int y1=h-(int) (hf*hmax)-1;
g.drawString(Integer.toString(hmax),0,y1);
g.drawLine(20,y1,40,y1);
}

// affichage de l'applet
@Override
public void paint( Graphics ga ) {
// creation de l'image de fond si nouvelle fenetre
if ( img==null||w!=getSize().width||h!=getSize().height ) {
w=getSize().width;
h=getSize().height;
img=createImage(w,h);
g=img.getGraphics();
// T is the applet's table, marked so that its statistics text is rebuilt.
if ( T!=null) T.retrace=true;
};
// si simulations terminees et non reparties -> distribution
double no=(double) don.valeurs.length;
// Only after init or a button press are the values regenerated or re-binned; other repaints just
// redraw the current histogram.
if ( retrace ) {
retrace=false;
hmax=0;
histomax=0; histomin=0;
for (int i=0;i<no;i++) {
// When pok is set, each pass generates the value it then bins; when it is not, the values already
// stored are re-binned under new limits.
if ( pok ) don.simulation();
double xx=don.valeurs[i];
if (xx<min)histomin++;
else if (xx>=max) histomax++;
else {
int j=0;
// classes [ref[j];ref[j+1][
while ( j<nclasses&&xx>=ref[j] ) j++;
histogramme[--j]++;
if ( histogramme[j]>hmax ) hmax=histogramme[j];
};
// During a new simulation the histogram is redrawn after every value, so the bars grow on screen.
if ( pok ) {
g.setColor(Color.white);
g.fillRect(0,0,w,h);
painthisto(g);
ga.drawImage(img,0,0,this);
};
};
};
// trace de l'affichage de l'histogramme
g.setColor(Color.white);
g.fillRect(0,0,w,h);
painthisto(g);
ga.drawImage(img,0,0,this);
};
} // fin classe dessin

// classe de gestion des controles
protected class controles
extends Panel
implements ActionListener
{
static final long serialVersionUID=180212;

dessin D;
table T;
Font f;
Button ok,nv;
TextField tmin,tmax,tnclasses,tnsimuls,tnpesees;

private Label ajoutlbl( String mess ) {
Label lbl=new Label(mess);
lbl.setBackground(Color.lightGray);
lbl.setFont(f);
return lbl;
}

private TextField ajouttf( int val ) {
TextField ttf=new TextField(Integer.toString(val));
ttf.setFont(f);
return ttf;
}

private TextField ajouttfd( double val ) {
TextField ttf=new TextField(new Double(val).toString());
ttf.setFont(f);
return ttf;
}

private Button ajoutb( String mess ) {
Button b1=new Button(mess);
b1.setFont(f);
b1.addActionListener(this);
return b1;
}

public controles( dessin D, table T ) {
super();
this.D=D;
this.T=T;
setLayout(new FlowLayout());
setBackground(Color.lightGray);
f=new Font("Arial",Font.PLAIN,10);
add(ajoutlbl("min :"));
add(tmin=ajouttfd(D.min));
add(ajoutlbl("max :"));
add(tmax=ajouttfd(D.max));
add(ajoutlbl("classes :"));
add(tnclasses=ajouttf(D.nclasses));
add(ok=ajoutb("Ok"));
add(ajoutlbl("pesées :"));
add(tnpesees=ajouttf(D.npesees));
add(ajoutlbl("simulations :"));
add(tnsimuls=ajouttf(D.nsimuls));
add(nv=ajoutb("Simulation"));
}

@Override
public void actionPerformed( ActionEvent ae ) {
if ( ae.getSource()==ok||ae.getSource()==nv ) {
// Simulation discards the old data and draws new values; Ok keeps the stored values and only
// re-bins them.
D.pok=(ae.getSource()==nv);
if ( D.pok ) {
// Text that does not parse leaves the previous value; zero or negative counts are raised to 1.
try { D.npesees=Integer.parseInt(tnpesees.getText()); }
catch (NumberFormatException e) { };
if ( D.npesees<=0 ) D.npesees=1;
try { D.nsimuls=Integer.parseInt(tnsimuls.getText()); }
catch (NumberFormatException e) { };
if ( D.nsimuls<=0 ) D.nsimuls=1;
D.don=new donnees(D.nsimuls,D.npesees);
};
tnpesees.setText(Integer.toString(D.npesees));
tnsimuls.setText(Integer.toString(D.nsimuls));
try { D.min=new Double(tmin.getText()); }
catch (NumberFormatException e) { };
try { D.max=new Double(tmax.getText()); }
catch (NumberFormatException e) { };
// Limits typed in reverse order are swapped, and every field is then rewritten with the values
// actually in use.
if ( D.min>D.max ) {
double mm=D.min; D.min=D.max; D.max=mm;
};
tmin.setText(new Double(D.min).toString());
tmax.setText(new Double(D.max).toString());
try { D.nclasses=Integer.parseInt(tnclasses.getText()); }
catch (NumberFormatException e) { };
if ( D.nclasses<=0 ) D.nclasses=1;
tnclasses.setText(Integer.toString(D.nclasses));
D.init();
}
T.retrace=true;
D.retrace=true;
D.repaint();
T.repaint();
}

} // fin classe controles

// classe 'table': statistiques
protected class table
extends Panel
{
static final long serialVersionUID=180212;

TextArea ta;
dessin D;
boolean retrace;

public table( dessin D ) {
super();
this.D=D;
setLayout(new FlowLayout());
setBackground(Color.lightGray);
add(ta=new TextArea("",3,50,TextArea.SCROLLBARS_HORIZONTAL_ONLY));
retrace=false;
}

@Override
public void paint( Graphics g ) {
if ( retrace ) {
retrace=false;
// The first line holds tab-separated interval labels and the second the matching counts, ending
// with the counts below min and at or above max.
String tt="]-inf;"+D.sarrondi(D.min)+"]\t";
for (int i=0;i<D.nclasses;i++)
tt+="["+D.sarrondi(D.min+(D.max-D.min)*i/D.nclasses)
+";"+D.sarrondi(D.min+(D.max-D.min)*(i+1)/D.nclasses)
+"[\t";
tt+="]"+D.sarrondi(D.max)+";inf[\n"+Integer.toString(D.histomin)+"\t";
for (int i=0;i<D.nclasses;i++) {
tt+=Integer.toString(D.histogramme[i])+"\t";
};
tt+=Integer.toString(D.histomax);
ta.setText(tt);
}
}

} // fin classe table

// fin classes ptitsou

private int gpn( String s, int def ) {
// If the parameter cannot be parsed, or a NullPointerException is raised while it is read, def is
// returned unchanged.
try {
def=Integer.parseInt(getParameter(s));
} catch( NumberFormatException | NullPointerException e ) { };
return def;
}

private double gpd( String s, double def ) {
try {
def=Double.parseDouble(getParameter(s));
} catch( NumberFormatException | NullPointerException e ) { };
return def;
}

controles C;
dessin D;
table T;

// affichage de l'interface
@Override
public void init() {
setLayout(new BorderLayout());
// Defaults are 16 bins over [-8;8[ and 1000 runs of 20000 draws each.
D=new dessin(gpd("min",-8.),gpd("max",8.),gpn("nclasses",16),
gpn("nsimuls",1000),gpn("npesees",20000));
T=new table(D);
C=new controles(D,T);
add(C,BorderLayout.NORTH);
add(D,BorderLayout.CENTER);
add(T,BorderLayout.SOUTH);
}

@Override
public void destroy() {
remove(D);
remove(C);
remove(T);
}

@Override
public String getAppletInfo() {
return "ptitsou par a. Martin";
}

/**
 * Runs the applet outside a browser inside a 700 by 400 frame.
 */
public static void main( String argv[] ) {
int w=700,h=400;
ptitsou ptitsou=new ptitsou();
ptitsou.init();
ptitsou.start();

Frame f=new Frame("ptitsou");
f.addWindowListener(new fermer());
f.add(ptitsou);
f.setSize(w,h);
f.setVisible(true);
}

/**
 * Ends the program when its frame is closed.
 */
protected static final class fermer
extends WindowAdapter
{
@Override
public void windowClosing( WindowEvent we ) { System.exit(0); }
} // fin classe fermer
}
