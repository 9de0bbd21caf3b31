[Cyan]
fDensity=1.4
nInkType=0
